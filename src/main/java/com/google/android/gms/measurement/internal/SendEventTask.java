/*
 * Sends an event in the same pattern as the conditional-property sender. With a service present,
 * it passes the event, or null when the omit flag is set, plus app metadata to the host's OooOOO0,
 * then calls Oooo0. Without a service it logs a discard and returns.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.common.internal.Preconditions;

final class SendEventTask implements Runnable {
    final zzjz host;
    final zzq appMetadata;
    final boolean omitEvent;
    final zzau event;
    final String origin;

    SendEventTask(zzjz bridge, boolean z, zzq appMetadata, boolean z2, zzau eventParcel, String str) {
        this.host = bridge;
        this.appMetadata = appMetadata;
        this.omitEvent = z2;
        this.event = eventParcel;
        this.origin = str;
    }

    @Override
    public final void run() {
        zzej service = zzjz.OooOoo(this.host);
        if (service == null) {
            this.host.OooO00o.zzaA().OooOOO0().OooO00o("Discarding data. Failed to send event to service");
            return;
        }
        // appMetadata is required only after a service is found. A null one throws
        // NullPointerException here, skipping both the send and Oooo0.
        Preconditions.checkNotNull(this.appMetadata);
        if (this.omitEvent) {
            this.host.OooOOO0(service, null, this.appMetadata);
        } else {
            this.host.OooOOO0(service, this.event, this.appMetadata);
        }
        zzjz.Oooo0(this.host);
    }
}
