// Stand-in for Play services' o000O000: the anonymous (no sign-in) side's report to the composite client.
package com.google.android.gms.common.api.internal;

import android.os.Bundle;
import com.google.android.gms.common.ConnectionResult;

final class o000O000 implements zabz {
    private final CompositeClient manager;

    o000O000(CompositeClient manager, Object unused) {
        this.manager = manager;
    }

    @Override
    public void OooO00o(Bundle connectionHint) {
        CompositeClient.OooOOOo(manager).lock();
        try {
            CompositeClient.OooOo0(manager, connectionHint);
            CompositeClient.OooOOo0(manager, new ConnectionResult(0));
            CompositeClient.OooOo0O(manager);
        } finally {
            CompositeClient.OooOOOo(manager).unlock();
        }
    }

    @Override
    public void OooO0O0(ConnectionResult result) {
        CompositeClient.OooOOOo(manager).lock();
        try {
            CompositeClient.OooOOo0(manager, result);
            CompositeClient.OooOo0O(manager);
        } finally {
            CompositeClient.OooOOOo(manager).unlock();
        }
    }

    @Override
    public void OooO0OO(int cause, boolean clientInitiated) {
        CompositeClient.OooOOOo(manager).lock();
        try {
            CompositeClient.OooOOoo(manager, false);
            CompositeClient.OooOo00(manager, cause, clientInitiated);
        } finally {
            CompositeClient.OooOOOo(manager).unlock();
        }
    }
}
