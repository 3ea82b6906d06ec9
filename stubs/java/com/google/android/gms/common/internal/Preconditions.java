// Stand-in for Play services' Preconditions: argument, state, null and empty-string checks.
package com.google.android.gms.common.internal;

import android.text.TextUtils;

public final class Preconditions {
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }

    /** Checks an argument. */
    public static void OooO00o(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    /** Checks a state. */
    public static void OooOOOo(boolean expression, Object message) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }

    /** Checks for null. */
    public static <T> T OooOO0O(T reference) {
        return checkNotNull(reference);
    }

    /** Checks that a string is neither null nor empty. */
    public static String OooO0oO(String string) {
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return string;
    }
}
