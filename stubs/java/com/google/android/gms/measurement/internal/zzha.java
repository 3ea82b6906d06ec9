// Stand-in for Play services' zzha: the consent types.
package com.google.android.gms.measurement.internal;

enum zzha {
    AD_STORAGE,
    ANALYTICS_STORAGE
}
