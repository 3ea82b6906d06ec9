/*
 * Builds a DescriptorDelegate and checks it against kotlin-reflect's own error descriptors. Its
 * type must count as an error type, and its containing declaration must be the same instance that
 * ErrorUtils returns as the error class. Its copy must not be another DescriptorDelegate.
 */
package com.ralvovio.demo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor;
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities;
import kotlin.reflect.jvm.internal.impl.descriptors.Modality;
import kotlin.reflect.jvm.internal.impl.types.KotlinTypeKt;
import kotlin.reflect.jvm.internal.impl.types.error.ErrorUtils;
import org.junit.Test;

/** DescriptorDelegate is kotlin-reflect's error property, built on its real descriptors. */
public class DescriptorDelegateTest {

    @Test
    public void isAnErrorPropertyOfTheErrorClassAndCopiesUnwrapped() {
        DescriptorDelegate property = new DescriptorDelegate();
        assertTrue(KotlinTypeKt.isError(property.getType()));
        assertSame(ErrorUtils.INSTANCE.getErrorClass(), property.getContainingDeclaration());
        // copy gets the delegate's own container with final, public and declaration settings, and
        // is expected to return a plain descriptor, not a delegate.
        assertFalse(property.copy(property.getContainingDeclaration(), Modality.FINAL, DescriptorVisibilities.PUBLIC,
                CallableMemberDescriptor.Kind.DECLARATION, false) instanceof DescriptorDelegate);
    }
}
