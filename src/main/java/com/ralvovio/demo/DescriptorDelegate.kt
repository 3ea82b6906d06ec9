/*
 * Answers PropertyDescriptor queries with the values of one descriptor for the compiler's error
 * property. Callers get an open, public, mutable property whose type is the error property type.
 * The wrapper keeps no state of its own, so its only mutator, setOverriddenDescriptors, changes
 * the delegate. Calls that build descriptors, such as copy, hand back the delegate's objects
 * rather than new wrappers.
 */
package com.ralvovio.demo

import kotlin.reflect.jvm.internal.impl.descriptors.CallableDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ValueParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.Modality
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyAccessorDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.PropertySetterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ReceiverParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement
import kotlin.reflect.jvm.internal.impl.descriptors.PropertyGetterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DeclarationDescriptorVisitor
import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility
import kotlin.reflect.jvm.internal.impl.descriptors.FieldDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationsImpl
import kotlin.reflect.jvm.internal.impl.descriptors.impl.PropertyDescriptorImpl
import kotlin.reflect.jvm.internal.impl.name.Name
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor
import kotlin.reflect.jvm.internal.impl.types.error.ErrorEntity
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils

/**
 * Implements PropertyDescriptor by forwarding every member to one PropertyDescriptorImpl built in init.
 */
class DescriptorDelegate : PropertyDescriptor {
    /**
     * Created once in init and never replaced; every query on this wrapper reads from it, so its
     * state is the wrapper's state.
     */
    private val delegate: PropertyDescriptorImpl

    /**
     * The parent is the error class from ErrorUtils.INSTANCE. The fifth argument makes isVar
     * report true, and the six trailing false flags cover lateinit, const, expect, actual,
     * external and delegated.
     */
    init {
        val errors = ErrorUtils.INSTANCE
        // The arguments are positional and the boolean flags have no names, so their order must
        // match create's parameters. The name comes from ErrorEntity.ERROR_PROPERTY's debug text.
        delegate =
            PropertyDescriptorImpl.create(
                errors.errorClass,
                AnnotationsImpl(emptyList()),
                Modality.OPEN,
                DescriptorVisibilities.PUBLIC,
                true,
                Name.special(ErrorEntity.ERROR_PROPERTY.debugText),
                CallableMemberDescriptor.Kind.DECLARATION,
                SourceElement.NO_SOURCE,
                false,
                false,
                false,
                false,
                false,
                false
            ).apply {
                // setType fixes the type to the error property type with no type parameters, no
                // dispatch or extension receiver and no context receivers. That is why
                // getTypeParameters and getContextReceiverParameters come back empty and both
                // receiver getters return null. No accessors are set on the delegate here.
                setType(errors.errorPropertyType, emptyList(), null, null, emptyList())
            }
    }

    override fun getTypeParameters(): List<TypeParameterDescriptor> {
        return delegate.typeParameters
    }

    /**
     * Name.special makes this a special name rather than an ordinary identifier.
     */
    override fun getName(): Name {
        return delegate.name
    }

    /**
     * Returns the delegate's original, not this wrapper, so identity checks against getOriginal do
     * not match the wrapper itself.
     */
    override fun getOriginal(): PropertyDescriptor {
        return delegate.original
    }

    /**
     * This is the error class passed to create in init.
     */
    override fun getContainingDeclaration(): DeclarationDescriptor {
        return delegate.containingDeclaration
    }

    /**
     * Returns the delegate's result, which is never a DescriptorDelegate.
     */
    override fun substitute(substitutor: TypeSubstitutor): PropertyDescriptor {
        return delegate.substitute(substitutor)
    }

    override fun getOverriddenDescriptors(): Collection<PropertyDescriptor> {
        return delegate.overriddenDescriptors
    }

    override fun getVisibility(): DescriptorVisibility {
        return delegate.visibility
    }

    override fun getReturnType(): KotlinType? {
        return delegate.returnType
    }

    override fun getValueParameters(): List<ValueParameterDescriptor> {
        return delegate.valueParameters
    }

    override fun getKind(): CallableMemberDescriptor.Kind {
        return delegate.kind
    }

    /**
     * Empty, because init passes an AnnotationsImpl built over an empty list.
     */
    override fun getAnnotations(): Annotations {
        return delegate.annotations
    }

    /**
     * NO_SOURCE from init, so there is no source element behind this property.
     */
    override fun getSource(): SourceElement {
        return delegate.source
    }

    /**
     * Reports OPEN, as passed to create; getVisibility likewise reports PUBLIC.
     */
    override fun getModality(): Modality {
        return delegate.modality
    }

    override fun getGetter(): PropertyGetterDescriptor? {
        return delegate.getter
    }

    override fun getAccessors(): List<PropertyAccessorDescriptor> {
        return delegate.accessors
    }

    override fun isExpect(): Boolean {
        return delegate.isExpect
    }

    override fun isActual(): Boolean {
        return delegate.isActual
    }

    override fun isExternal(): Boolean {
        return delegate.isExternal
    }

    override fun hasSynthesizedParameterNames(): Boolean {
        return delegate.hasSynthesizedParameterNames()
    }

    /**
     * Dispatch happens inside the delegate, so the visitor's callbacks receive the delegate's
     * object, not this wrapper.
     */
    override fun <R, D> accept(visitor: DeclarationDescriptorVisitor<R, D>, data: D): R {
        return delegate.accept(visitor, data)
    }

    override fun isVar(): Boolean {
        return delegate.isVar
    }

    override fun getCompileTimeInitializer(): ConstantValue<*>? {
        return delegate.compileTimeInitializer
    }

    override fun getSetter(): PropertySetterDescriptor? {
        return delegate.setter
    }

    override fun getType(): KotlinType {
        return delegate.type
    }

    /**
     * Writes straight into the shared delegate, so descriptors set here show up in this wrapper's
     * getOverriddenDescriptors.
     */
    override fun setOverriddenDescriptors(collection: Collection<CallableMemberDescriptor>) {
        delegate.setOverriddenDescriptors(collection)
    }

    override fun isConst(): Boolean {
        return delegate.isConst
    }

    override fun getDispatchReceiverParameter(): ReceiverParameterDescriptor? {
        return delegate.dispatchReceiverParameter
    }

    override fun <V> getUserData(key: CallableDescriptor.UserDataKey<V>): V? {
        return delegate.getUserData(key)
    }

    override fun getExtensionReceiverParameter(): ReceiverParameterDescriptor? {
        return delegate.extensionReceiverParameter
    }

    override fun isLateInit(): Boolean {
        return delegate.isLateInit
    }

    override fun isDelegated(): Boolean {
        return delegate.isDelegated
    }

    override fun getBackingField(): FieldDescriptor? {
        return delegate.backingField
    }

    override fun getContextReceiverParameters(): List<ReceiverParameterDescriptor> {
        return delegate.contextReceiverParameters
    }

    override fun getDelegateField(): FieldDescriptor? {
        return delegate.delegateField
    }

    /**
     * Returns the delegate's copy for newOwner with the given modality, visibility and kind; the
     * result is not wrapped in a DescriptorDelegate.
     */
    override fun copy(
        newOwner: DeclarationDescriptor,
        modality: Modality,
        visibility: DescriptorVisibility,
        kind: CallableMemberDescriptor.Kind,
        copyOverrides: Boolean
    ): CallableMemberDescriptor {
        return delegate.copy(newOwner, modality, visibility, kind, copyOverrides)
    }

}
