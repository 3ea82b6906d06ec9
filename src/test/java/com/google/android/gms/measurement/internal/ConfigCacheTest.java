/*
 * Checks that a read through OooOO0 takes a key's value from OooO on the first miss, keeps that
 * value after OooO changes, and gives null for a key never put.
 */
package com.google.android.gms.measurement.internal;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ConfigCacheTest {
    @Test
    public void missesLoadFromTheConfigsAndHitsStayCached() {
        zzfu configs = new zzfu();
        configs.OooO.put("app", "config-1");
        assertEquals("config-1", configs.OooOO0.get("app"));
        configs.OooO.put("app", "config-2");
        assertEquals("config-1", configs.OooOO0.get("app"));
        assertNull(configs.OooOO0.get("other"));
    }
}
