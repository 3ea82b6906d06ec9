// Stand-in for Play services' Asserts: main-thread checks.
package com.google.android.gms.common.internal;

import android.os.Looper;

/**
 * Compares the current thread with the main looper's thread.
 */
public final class Asserts {
    public static void checkMainThread(String message) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new IllegalStateException(message);
        }
    }

    public static void checkNotMainThread(String message) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException(message);
        }
    }
}
