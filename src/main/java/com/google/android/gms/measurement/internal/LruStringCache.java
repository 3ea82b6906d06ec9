/*
 * An LRU cache holding at most 20 entries. On a miss it fills the entry by calling zzfu.OooOOO
 * with the owner and the requested string key.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.common.internal.Preconditions;
import androidx.collection.LruCache;

final class LruStringCache extends LruCache {
    final zzfu owner;

    LruStringCache(zzfu stringOwner, int i) {
        super(20);
        this.owner = stringOwner;
    }

    @Override
    protected final Object create(Object obj) {
        // create runs only on a cache miss. The key is cast to String and checked by
        // Preconditions.OooO0oO before the lookup.
        String str = (String) obj;
        Preconditions.OooO0oO(str);
        return zzfu.OooOOO(this.owner, str);
    }
}
