// Stand-in for Play services' o000O000: the anonymous (no sign-in) side's report to the composite client.
package com.google.android.gms.common.api.internal;

import android.os.Bundle;
import com.google.android.gms.common.ConnectionResult;

final class o000O000 implements zabz {
    private final OooO00o manager;

    o000O000(OooO00o manager, Object unused) {
        this.manager = manager;
    }

    @Override
    public void OooO00o(Bundle connectionHint) {
        OooO00o.OooOOOo(manager).lock();
        try {
            OooO00o.OooOo0(manager, connectionHint);
            OooO00o.OooOOo0(manager, new ConnectionResult(0));
            OooO00o.OooOo0O(manager);
        } finally {
            OooO00o.OooOOOo(manager).unlock();
        }
    }

    @Override
    public void OooO0O0(ConnectionResult result) {
        OooO00o.OooOOOo(manager).lock();
        try {
            OooO00o.OooOOo0(manager, result);
            OooO00o.OooOo0O(manager);
        } finally {
            OooO00o.OooOOOo(manager).unlock();
        }
    }

    @Override
    public void OooO0OO(int cause, boolean clientInitiated) {
        OooO00o.OooOOOo(manager).lock();
        try {
            OooO00o.OooOOoo(manager, false);
            OooO00o.OooOo00(manager, cause, clientInitiated);
        } finally {
            OooO00o.OooOOOo(manager).unlock();
        }
    }
}
