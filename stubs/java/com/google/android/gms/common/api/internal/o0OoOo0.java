// Stand-in for Play services' o0OoOo0: a connect task of the connecting state, run as a Runnable.
package com.google.android.gms.common.api.internal;

import android.util.Log;

abstract class o0OoOo0 implements Runnable {
    final zaaw OooO;

    o0OoOo0(zaaw connecting, Object unused) {
        this.OooO = connecting;
    }

    public abstract void OooO00o();

    @Override
    public void run() {
        try {
            OooO00o();
        } catch (RuntimeException e) {
            Log.e("GACConnecting", "connect task failed", e);
        }
    }
}
