/*
 * Task built on a zabf that, when run, calls OooO00o with null on the OooOo0o member reached
 * through its zaaj.
 */
package com.google.android.gms.common.api.internal;

final class OooOO0 extends o00Oo0 {
    final zaaj OooO0O0;

    OooOO0(zaaj outer, zabf googleApiClient) {
        super(googleApiClient);
        this.OooO0O0 = outer;
    }

    @Override
    public final void OooO00o() {
        zaaj.OooO(this.OooO0O0).OooOo0o.OooO00o(null);
    }
}
