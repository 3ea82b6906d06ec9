// Stand-in for Play services' o000O0o: the sign-in side's report to the composite client.
package com.google.android.gms.common.api.internal;

import android.os.Bundle;
import com.google.android.gms.common.ConnectionResult;

final class o000O0o implements zabz {
    private final CompositeClient manager;

    o000O0o(CompositeClient manager, Object unused) {
        this.manager = manager;
    }

    @Override
    public void OooO00o(Bundle connectionHint) {
        CompositeClient.OooOOOo(manager).lock();
        try {
            CompositeClient.OooOo0(manager, connectionHint);
            CompositeClient.OooOOo(manager, new ConnectionResult(0));
            CompositeClient.OooOo0O(manager);
        } finally {
            CompositeClient.OooOOOo(manager).unlock();
        }
    }

    @Override
    public void OooO0O0(ConnectionResult result) {
        CompositeClient.OooOOOo(manager).lock();
        try {
            CompositeClient.OooOOo(manager, result);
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
