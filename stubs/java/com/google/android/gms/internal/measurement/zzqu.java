// Stand-in for Play services' zzqu: a feature flag read (consent updates are applied).
package com.google.android.gms.internal.measurement;

public final class zzqu {
    private static final boolean APPLY_CONSENT_UPDATES = true;

    public static boolean zzc() {
        return APPLY_CONSENT_UPDATES;
    }
}
