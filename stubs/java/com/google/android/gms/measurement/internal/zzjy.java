// Stand-in for Play services' zzjy: the measurement service connection; a local service is installed
// through the tree's ConnectedTask, a lost one through BindServiceTask / ResetServiceTask.
package com.google.android.gms.measurement.internal;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

final class zzjy implements ServiceConnection {
    final zzjz OooOO0O;
    private boolean connecting;

    zzjy(zzjz client) {
        this.OooOO0O = client;
    }

    static void OooO00o(zzjy connection, boolean connecting) {
        connection.connecting = connecting;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        IInterface service = binder.queryLocalInterface("com.google.android.gms.measurement.internal.IMeasurementService");
        if (service instanceof zzej) {
            OooOO0O.zzaB().OooOo0(new ConnectedTask(this, (zzej) service));
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        OooOO0O.zzaB().OooOo0(new BindServiceTask(this));
    }

    @Override
    public void onBindingDied(ComponentName name) {
        OooOO0O.zzaB().OooOo0(new ResetServiceTask(this));
    }
}
