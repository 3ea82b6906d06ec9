package com.google.android.gms.internal.base;

import androidx.collection.LruCache;

/**
 * Fixed-size LruCache; the size passed up is always 10.
 */
public final class zam extends LruCache {
    public zam() {
        super(10);
    }
}
