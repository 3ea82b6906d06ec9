/*
 * Asks the service from zzjz.OooOoo to bundle an event for an origin. It hands the resulting byte
 * array to the receiver through Oooo0().OooOoo on the host's owner. A missing service or a
 * RemoteException is only logged.
 */
package com.google.android.gms.measurement.internal;

import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzcf;

final class SendEventBundleTask implements Runnable {
    final zzjz host;
    final zzcf receiver;
    final zzau event;
    final String origin;

    SendEventBundleTask(zzjz bridge, zzau eventParcel, String str, zzcf receiver) {
        this.host = bridge;
        this.event = eventParcel;
        this.origin = str;
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        // Starts as null, so every failure path, including an unchecked exception from the remote
        // call, reaches the finally block with null.
        byte[] bArr = null;
        try {
            zzej service = zzjz.OooOoo(this.host);
            if (service == null) {
                this.host.OooO00o.zzaA().OooOOO0().OooO00o("Discarding data. Failed to send event to service to bundle");
            } else {
                bArr = service.o0000O00(this.event, this.origin);
                // Oooo0 follows only a bundling call that returned without throwing.
                zzjz.Oooo0(this.host);
            }
        } catch (RemoteException e) {
            this.host.OooO00o.zzaA().OooOOO0().OooO0O0("Failed to send event to the service to bundle", e);
        } finally {
            // The receiver always gets an answer, null when bundling failed
            this.host.OooO00o.Oooo0().OooOoo(this.receiver, bArr);
        }
    }
}
