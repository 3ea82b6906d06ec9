package com.ralvovio.demo

import kotlin.reflect.jvm.internal.impl.descriptors.OooO00o
import kotlin.reflect.jvm.internal.impl.descriptors.OooO0O0
import kotlin.reflect.jvm.internal.impl.descriptors.Oooo000
import kotlin.reflect.jvm.internal.impl.descriptors.o00
import kotlin.reflect.jvm.internal.impl.descriptors.o000000O
import kotlin.reflect.jvm.internal.impl.descriptors.o000O0o
import kotlin.reflect.jvm.internal.impl.descriptors.o000O000
import kotlin.reflect.jvm.internal.impl.descriptors.o000O00
import kotlin.reflect.jvm.internal.impl.descriptors.o000O00O
import kotlin.reflect.jvm.internal.impl.descriptors.o000OO0O
import kotlin.reflect.jvm.internal.impl.descriptors.o000Oo0
import kotlin.reflect.jvm.internal.impl.descriptors.o000oOoO
import kotlin.reflect.jvm.internal.impl.descriptors.o00O000
import kotlin.reflect.jvm.internal.impl.descriptors.o00oO0o
import kotlin.reflect.jvm.internal.impl.descriptors.o0OOO0o
import kotlin.reflect.jvm.internal.impl.descriptors.oo000o

/**
 * Implements o000O0o by forwarding every member to one PropertyDescriptorBase built in init.
 */
class DescriptorDelegate : o000O0o {
    private val delegate: PropertyDescriptorBase

    init {
        val errors = ErrorDescriptors
        // The arguments are positional and the boolean flags have no names, so their order must
        // match create's parameters. The name comes from ErrorKind.ERROR_PROPERTY's display text.
        delegate =
            PropertyDescriptorBase.create(
                errors.containingDeclaration(),
                AnnotationSet.empty(),
                o000000O.OPEN,
                oo000o.OooO0o0,
                true,
                DescriptorName.fromString(ErrorKind.ERROR_PROPERTY.displayText()),
                OooO0O0.OooO00o.DECLARATION,
                o000OO0O.OooO00o,
                false,
                false,
                false,
                false,
                false,
                false
            ).apply {
                // Must run before getType is read, because getType returns delegate.type.
                setType(errors.propertyType(), CollectionUtils.emptyList(), null, null, CollectionUtils.emptyList())
            }
    }

    /**
     * OooO0O0_5 and OooO0O0 both return the delegate's OooO0O0_4 result, not this wrapper.
     */
    override fun OooO0O0_5(): OooO0O0 {
        return OooO0O0_4()
    }

    override fun OooO0O0(): Oooo000 {
        return OooO0O0_4()
    }

    override fun OooO(): List<o00O000> {
        return delegate.OooO()
    }

    override fun OooO00o(): DescriptorName {
        return delegate.OooO00o()
    }

    override fun OooO0O0_4(): o000O0o {
        return delegate.OooO0O0_4()
    }

    override fun OooO0OO_4(): Oooo000 {
        return delegate.OooO0OO_4()
    }

    /**
     * Returns the delegate's result, which is never a DescriptorDelegate and may be null.
     */
    override fun OooO0Oo_2(substitutor: DescriptorSubstitutor): o000O0o? {
        return delegate.OooO0Oo_2(substitutor)
    }

    override fun OooO0o(): Collection<o000O0o> {
        return delegate.OooO0o()
    }

    override fun OooO0oO(): o00oO0o {
        return delegate.OooO0oO()
    }

    override fun OooO0oo(): DescriptorType? {
        return delegate.OooO0oo()
    }

    override fun OooOO0(): List<o00> {
        return delegate.OooOO0()
    }

    override fun OooOO0O(): OooO0O0.OooO00o {
        return delegate.OooOO0O()
    }

    override fun OooOO0o(): AnnotationSet {
        return delegate.OooOO0o()
    }

    override fun OooOOOO(): o000OO0O {
        return delegate.OooOOOO()
    }

    override fun OooOOo0(): o000000O {
        return delegate.OooOOo0()
    }

    override fun OooOOoo(): o000Oo0? {
        return delegate.OooOOoo()
    }

    override fun OooOoo0(): List<o000O000> {
        return delegate.OooOoo0()
    }

    override fun OooOooO(): Boolean {
        return delegate.OooOooO()
    }

    override fun Oooo000(): Boolean {
        return delegate.Oooo000()
    }

    override fun Oooo0o0(): Boolean {
        return delegate.Oooo0o0()
    }

    override fun OoooO0(): Boolean {
        return delegate.OoooO0()
    }

    override fun <R, D> OoooO00(visitor: o000oOoO<R, D>, data: D): R {
        return delegate.OoooO00(visitor, data)
    }

    override fun OoooOO0(): Boolean {
        return delegate.OoooOO0()
    }

    override fun OooooO0(): CompileTimeValue<*>? {
        return delegate.OooooO0()
    }

    override fun OooooOo(): o000O00? {
        return delegate.OooooOo()
    }

    /**
     * The type set in init.
     */
    override fun getType(): DescriptorType {
        return delegate.type
    }

    override fun o000000o(collection: Collection<OooO0O0>) {
        delegate.o000000o(collection)
    }

    override fun o0000Ooo(): Boolean {
        return delegate.o0000Ooo()
    }

    override fun o00O0O(): o000O00O? {
        return delegate.o00O0O()
    }

    override fun <V> o00o0O(key: OooO00o.OooO00o_2<V>): V? {
        return delegate.o00o0O(key)
    }

    override fun o00oO0O(): o000O00O? {
        return delegate.o00oO0O()
    }

    override fun o00ooo(): Boolean {
        return delegate.o00ooo()
    }

    override fun o0OO00O(): Boolean {
        return delegate.o0OO00O()
    }

    override fun o0OOO0o(): o0OOO0o? {
        return delegate.o0OOO0o()
    }

    override fun o0Oo0oo(): List<o000O00O> {
        return delegate.o0Oo0oo()
    }

    override fun o0ooOO0(): o0OOO0o? {
        return delegate.o0ooOO0()
    }

    override fun oo000o(
        newOwner: Oooo000,
        modality: o000000O,
        visibility: o00oO0o,
        kind: OooO0O0.OooO00o,
        copyOverrides: Boolean
    ): OooO0O0 {
        // The copy is made from the delegate, so it is not wrapped in a DescriptorDelegate.
        return delegate.oo000o(newOwner, modality, visibility, kind, copyOverrides)
    }

}
