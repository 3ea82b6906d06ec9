// Stand-in for Play services' zzfu: the remote configs by key, read through a 20-entry cache (the tree's
// LruStringCache).
package com.google.android.gms.measurement.internal;

import java.util.HashMap;
import java.util.Map;

final class zzfu {
    /** The stored configs. */
    final Map<String, Object> OooO = new HashMap<>();
    final LruStringCache OooOO0 = new LruStringCache(this, 20);

    /** Loads a config on a cache miss. */
    static Object OooOOO(zzfu configs, String key) {
        synchronized (configs.OooO) {
            return configs.OooO.get(key);
        }
    }
}
