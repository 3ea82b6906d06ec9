package com.google.android.gms.measurement.internal;

import java.util.concurrent.Callable;

/**
 * Returns the value of OoooOOo(appId) on OoooO00() of zzgv.o0000OO0's result, after calling
 * OooO00o on it, so the caller's future receives that value.
 */
final class ServiceUserAttributesCallable implements Callable {
    final zzgv OooO0O0;
    final String OooO00o;

    ServiceUserAttributesCallable(zzgv service2, String appId2) {
        this.OooO0O0 = service2;
        this.OooO00o = appId2;
    }

    public final Object call() throws Exception {
        zzgv.o0000OO0(this.OooO0O0).OooO00o();
        return zzgv.o0000OO0(this.OooO0O0).OoooO00().OoooOOo(this.OooO00o);
    }
}
