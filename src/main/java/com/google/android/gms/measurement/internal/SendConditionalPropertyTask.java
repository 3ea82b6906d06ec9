/*
 * Sends a conditional property with app metadata through the host's OooOOO0, to the service from
 * zzjz.OooOoo. When the omit flag is set it sends null in the property's place. With no service it
 * logs that the data is discarded and returns, skipping the Oooo0 call that follows a send.
 */
package com.google.android.gms.measurement.internal;

import com.google.android.gms.common.internal.Preconditions;

final class SendConditionalPropertyTask implements Runnable {
    final zzjz host;
    final zzac property;
    final zzac previousProperty;
    final zzq appMetadata;
    final boolean omitProperty;

    SendConditionalPropertyTask(zzjz bridge, boolean z, zzq appMetadata, boolean z2, zzac conditionalProperty, zzac conditionalProperty2) {
        this.host = bridge;
        this.appMetadata = appMetadata;
        this.omitProperty = z2;
        this.property = conditionalProperty;
        this.previousProperty = conditionalProperty2;
    }

    @Override
    public final void run() {
        zzej service = zzjz.OooOoo(this.host);
        if (service == null) {
            this.host.OooO00o.zzaA().OooOOO0().OooO00o("Discarding data. Failed to send conditional user property to service");
            return;
        }
        // Checked only once a service exists, so a null appMetadata throws only then.
        Preconditions.checkNotNull(this.appMetadata);
        // For example, with z2 = true the host receives (service, null, appMetadata) instead of
        // the property.
        if (this.omitProperty) {
            this.host.OooOOO0(service, null, this.appMetadata);
        } else {
            this.host.OooOOO0(service, this.property, this.appMetadata);
        }
        zzjz.Oooo0(this.host);
    }
}
