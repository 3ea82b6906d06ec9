// Stand-in for Play services' zzjz: the measurement service client. Calls run through the tree's tasks
// when the service is connected, else wait for it; an idle service is let go after an hour.
package com.google.android.gms.measurement.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import com.google.android.gms.internal.measurement.zzcf;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

final class zzjz extends o000O0 {
    private final zzjy connection = new zzjy(this);
    private final ArrayList<Runnable> waiting = new ArrayList<>();
    private final DelayedTask idleTimer;
    private zzej service;

    zzjz(zzgd host) {
        super(host);
        idleTimer = new DelayedTask(host) {
            @Override
            public void OooO0OO() {
                if (service != null) {
                    service = null;
                    zzaw().unbindService(connection);
                }
            }
        };
    }

    static zzej OooOoo(zzjz client) {
        return client.service;
    }

    /** A call succeeded: restart the idle timer. */
    static void Oooo0(zzjz client) {
        client.idleTimer.OooO0Oo(3600000L);
    }

    /** The service disconnected. */
    static void Oooo00o(zzjz client, ComponentName name) {
        client.service = null;
        client.zzaA().OooOO0o().OooO0O0("Disconnected from device MeasurementService", name);
    }

    static void Oooo000(zzjz client, zzej service) {
        client.service = service;
    }

    /** Binds the measurement service again. */
    static void Oooo00O(zzjz client) {
        Context context = client.zzaw();
        Intent intent = new Intent().setComponent(new ComponentName(context, "com.google.android.gms.measurement.AppMeasurementService"));
        zzjy.OooO00o(client.connection, true);
        context.bindService(intent, client.connection, Context.BIND_AUTO_CREATE);
    }

    /** Whether the service is connected. */
    boolean OooOo0() {
        return service != null;
    }

    /** Installs the connected service and runs the waiting calls. */
    void OooOOoo(zzej connected) {
        service = connected;
        Oooo0(this);
        ArrayList<Runnable> calls = new ArrayList<>(waiting);
        waiting.clear();
        for (Runnable call : calls) {
            call.run();
        }
    }

    /** Sends an event or a conditional property. */
    void OooOOO0(zzej target, Object parcel, zzq app) {
        try {
            if (parcel instanceof zzau) {
                target.OooO0oo((zzau) parcel, app);
            } else if (parcel instanceof zzac) {
                target.OooOooO((zzac) parcel, app);
            }
        } catch (RemoteException e) {
            zzaA().OooOOO0().OooO0O0("Failed to send to the service", e);
        }
    }

    private void call(Runnable task) {
        if (service != null) {
            task.run();
        } else {
            waiting.add(task);
            Oooo00O(this);
        }
    }

    private zzq app() {
        return new zzq(OooO00o.OooOo0o().OooOOO());
    }

    void OoooO00(zzcf receiver, String origin, String nameFilter, boolean includeHidden) {
        call(new UserPropertiesRunnable(this, origin, nameFilter, app(), includeHidden, receiver));
    }

    void OooOO0O(zzcf receiver, zzau event, String origin) {
        call(new SendEventBundleTask(this, event, origin, receiver));
    }

    /** The current screen is sent with the next event. */
    void OooOOOo(zzir screen) {
    }

    /** Conditional user properties into the reference, which is notified. */
    void Oooo(AtomicReference result, String appId, String origin, String nameFilter) {
        call(() -> {
            synchronized (result) {
                try {
                    result.set(service.OoooOO0(origin, nameFilter, app()));
                } catch (RemoteException e) {
                    result.set(Collections.emptyList());
                } finally {
                    result.notify();
                }
            }
        });
    }

    void OoooO0(AtomicReference result, String appId, String origin, String nameFilter, boolean includeHidden) {
        call(new GetUserPropertiesTask(this, result, appId, origin, nameFilter, app(), includeHidden));
    }

    void Oooo0o(zzcf receiver) {
        call(new AppInstanceIdRunnable(this, app(), receiver));
    }
}
