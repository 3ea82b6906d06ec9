// Stand-in for Play services' zzhb: consent settings (whether each storage type is granted).
package com.google.android.gms.measurement.internal;

final class zzhb {
    private final boolean analyticsStorage;
    private final boolean adStorage;

    zzhb(boolean analyticsStorage, boolean adStorage) {
        this.analyticsStorage = analyticsStorage;
        this.adStorage = adStorage;
    }

    boolean OooOO0(zzha type) {
        return type == zzha.ANALYTICS_STORAGE ? analyticsStorage : adStorage;
    }
}
