// Stand-in for Play services' zap: the lifecycle helper that resolves a failed connection in its activity.
package com.google.android.gms.common.api.internal;

import android.content.DialogInterface;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

public abstract class zap extends LifecycleCallback implements DialogInterface.OnCancelListener {
    /** Started: results are acted on only while set. */
    boolean OooOO0;
    final GoogleApiAvailability OooOOO0;

    protected zap(LifecycleFragment fragment, GoogleApiAvailability availability) {
        super(fragment);
        this.OooOOO0 = availability;
    }

    /** The failure could not be resolved. */
    protected abstract void OooOOo(ConnectionResult result, int clientIndex);

    /** The failure was resolved. */
    protected abstract void OooOOoo();

    static void OooOOo0(zap owner, ConnectionResult result, int clientIndex) {
        owner.OooOOo(result, clientIndex);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        OooOOo(new ConnectionResult(13), -1);
    }
}
