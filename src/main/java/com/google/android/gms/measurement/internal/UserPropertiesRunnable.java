/*
 * Requests user attributes for an app id and origin through the service from zzjz.OooOoo, converts
 * them into a Bundle and hands that Bundle to the callback from the finally block on every path. A
 * null service or a RemoteException is logged and leaves the Bundle empty. Each zzlk becomes at
 * most one entry keyed by its OooOO0 field, typed by the first non-null of its string, long and
 * double values.
 */
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.common.internal.Preconditions;

import java.util.List;

final class UserPropertiesRunnable implements Runnable {
    final zzjz serviceBridge;
    final String appId;
    final String origin;
    final zzq metadata;
    final boolean includeInternal;
    final com.google.android.gms.internal.measurement.zzcf callback;

    @Override
    public final void run() {
        // Created up front so the callback receives an empty Bundle, not null, when the service is
        // missing or the call throws.
        Bundle result = new Bundle();
        try {
            zzej service = zzjz.OooOoo(this.serviceBridge);
            if (service == null) {
                this.serviceBridge.OooO00o.zzaA().OooOOO0().OooO0OO("Failed to get user properties; not connected to service", this.appId, this.origin);
                return;
            }

            Preconditions.checkNotNull(this.metadata);

            List<zzlk> attributes = service.o0Oo0oo(this.appId, this.origin, this.includeInternal, this.metadata);
            result = new Bundle();
            // A null list leaves the Bundle empty.
            if (attributes != null) {
                for (zzlk userAttribute : attributes) {
                    // The checks run in the order string, then long, then double: an attribute
                    // with both a string and a long is stored only as a string, and one with all
                    // three null adds no key. Bundle puts overwrite, so when two attributes share
                    // a name the later one wins.
                    String sValue = userAttribute.OooOOO0;
                    if (sValue != null) {
                        result.putString(userAttribute.OooOO0, sValue);
                        continue;
                    }
                    Long lValue = userAttribute.OooOO0o;
                    if (lValue != null) {
                        result.putLong(userAttribute.OooOO0, lValue.longValue());
                        continue;
                    }
                    Double dValue = userAttribute.OooOOOO;
                    if (dValue == null) {
                        continue;
                    }
                    result.putDouble(userAttribute.OooOO0, dValue.doubleValue());
                }
            }

            // Reached only when the service call returned without throwing.
            zzjz.Oooo0(this.serviceBridge);

        } catch (RemoteException remoteException) {
            this.serviceBridge.OooO00o.zzaA().OooOOO0()
                    .OooO0OO("Failed to get user properties; remote exception",
                            this.appId,
                            remoteException);

        } finally {
            this.serviceBridge.OooO00o.Oooo0().OooOoo0(this.callback, result);
        }
    }

    UserPropertiesRunnable(zzjz serviceBridge,
                                    String appId,
                                    String origin,
                                    zzq metadata,
                                    boolean includeInternal,
                                    com.google.android.gms.internal.measurement.zzcf callback) {
        this.serviceBridge = serviceBridge;
        this.appId = appId;
        this.origin = origin;
        this.metadata = metadata;
        this.includeInternal = includeInternal;
        this.callback = callback;
    }
}
