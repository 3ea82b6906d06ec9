// Stand-in for Play services' zzd: ad exposure times per ad unit.
package com.google.android.gms.measurement.internal;

import java.util.HashMap;
import java.util.Map;

final class zzd extends o000O0 {
    private final Map<String, Long> exposureStart = new HashMap<>();

    zzd(zzgd host) {
        super(host);
    }

    /** Logs every ad unit's exposure up to this time. */
    void OooO(long timestamp) {
        for (Map.Entry<String, Long> entry : exposureStart.entrySet()) {
            zzaA().OooOO0o().OooO0OO("Ad exposure. unit, ms", entry.getKey(), timestamp - entry.getValue());
            entry.setValue(timestamp);
        }
    }

    /** Restarts every ad unit's exposure at this time. */
    static void OooO0o(zzd exposure, long timestamp) {
        exposure.exposureStart.replaceAll((unit, start) -> timestamp);
    }

    /** An ad unit's exposure begins. */
    static void access$1300(zzd exposure, String adUnitId, long timestamp) {
        exposure.exposureStart.put(adUnitId, timestamp);
    }

    /** An ad unit's exposure ends. */
    static void access$1400(zzd exposure, String adUnitId, long timestamp) {
        Long start = exposure.exposureStart.remove(adUnitId);
        if (start != null) {
            exposure.zzaA().OooOO0o().OooO0OO("Ad exposure. unit, ms", adUnitId, timestamp - start);
        }
    }
}
