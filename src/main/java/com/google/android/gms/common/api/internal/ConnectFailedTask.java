/*
 * Task built on a zabf that, when run, reports the stored ConnectionResult to the zaaw held by a
 * ConnectClientsTask.
 */
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;

import javax.annotation.concurrent.GuardedBy;

final class ConnectFailedTask extends o00Oo0 {
    final ConnectionResult OooO0O0;
    final ConnectClientsTask OooO0OO;

    ConnectFailedTask(ConnectClientsTask connectTask, zabf stateHandler,
                ConnectionResult connectionResult) {
        super(stateHandler);
        this.OooO0OO = connectTask;
        this.OooO0O0 = connectionResult;
    }

    @Override
    @GuardedBy("mLock")
    public final void OooO00o() {
        // The mLock guard annotation means callers must hold that lock here; the result goes
        // unchanged to zaaw.OooOoo with the task's OooOO0O field.
        zaaw.OooOoo(OooO0OO.OooOO0O, OooO0O0);
    }
}
