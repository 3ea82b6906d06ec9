// Stand-in for Play services' zzag: the analytics config; each flag reads as its value.
package com.google.android.gms.measurement.internal;

final class zzag {
    private static final long SDK_VERSION = 79000L;

    String OooOOO0(String appId, zzef flag) {
        return (String) flag.OooO00o();
    }

    Long OooO0o(String appId, zzef flag) {
        return (Long) flag.OooO00o();
    }

    Integer OooOO0(String appId, zzef flag) {
        return (Integer) flag.OooO00o();
    }

    Double OooOOoo(String appId, zzef flag) {
        return (Double) flag.OooO00o();
    }

    boolean OooOo0o(String appId, zzef flag) {
        return (Boolean) flag.OooO00o();
    }

    /** Whether this is the app's own (client) side. */
    boolean OooOoo() {
        return true;
    }

    long OooOO0o() {
        return SDK_VERSION;
    }
}
