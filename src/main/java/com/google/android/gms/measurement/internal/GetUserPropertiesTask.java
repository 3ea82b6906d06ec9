/*
 * Looks up user properties (legacy path) and publishes them through a shared AtomicReference.
 * While holding that reference's monitor, it asks the service from zzjz.OooOoo for properties that
 * match the origin and name filter, with hidden ones included or not according to the flag. When
 * no service exists or a RemoteException occurs, it logs and stores an empty list. notify in the
 * finally block runs on every path, including one where checkNotNull throws.
 */
package com.google.android.gms.measurement.internal;

import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

final class GetUserPropertiesTask implements Runnable {
    final zzjz host;
    final boolean includeHidden;
    final String nameFilter;
    final zzq appMetadata;
    final AtomicReference result;
    final String origin;

    GetUserPropertiesTask(zzjz bridge, AtomicReference atomicReference, String str, String str2, String str3, zzq appMetadata, boolean z) {
        this.host = bridge;
        this.result = atomicReference;
        this.origin = str2;
        this.nameFilter = str3;
        this.appMetadata = appMetadata;
        this.includeHidden = z;
    }

    @Override
    public final void run() {
        // notify() needs this monitor, or it throws IllegalMonitorStateException. Holding it also
        // means the set happens before any waiter that reacquires the lock reads the result.
        synchronized (this.result) {
            try {
                zzej service = zzjz.OooOoo(this.host);
                if (service == null) {
                    this.host.OooO00o.zzaA().OooOOO0().OooO0Oo("(legacy) Failed to get user properties; not connected to service", null, this.origin, this.nameFilter);
                    // Storing an empty list, not null, leaves a list in the reference after both
                    // the not-connected and the remote-exception paths.
                    this.result.set(Collections.emptyList());
                } else {
                    if (TextUtils.isEmpty(null)) {
                        Preconditions.checkNotNull(this.appMetadata);
                        this.result.set(service.o0Oo0oo(this.origin, this.nameFilter, this.includeHidden, this.appMetadata));
                    } else {
                        this.result.set(service.OooOO0(null, this.origin, this.nameFilter, this.includeHidden));
                    }
                    // Oooo0 is reached only when the service call returned without throwing.
                    zzjz.Oooo0(this.host);
                }
            } catch (RemoteException e) {
                this.host.OooO00o.zzaA().OooOOO0().OooO0Oo("(legacy) Failed to get user properties; remote exception", null, this.origin, e);
                this.result.set(Collections.emptyList());
            } finally {
                // Wakes the thread waiting for the result
                this.result.notify();
            }
        }
    }
}
