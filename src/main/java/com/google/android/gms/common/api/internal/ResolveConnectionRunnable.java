/*
 * Main-thread step that handles a connection result only while the owner's OooOO0 flag is set, and
 * picks exactly one handling path for each result.
 */
package com.google.android.gms.common.api.internal;

import android.app.Dialog;

import androidx.annotation.MainThread;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiActivity;
import com.google.android.gms.common.internal.Preconditions;

final class ResolveConnectionRunnable implements Runnable {
    final zap OooOO0;
    private final o0000O0O OooO;

    ResolveConnectionRunnable(zap owner, o0000O0O resultSource) {
        this.OooOO0 = owner;
        this.OooO = resultSource;
    }

    @Override
    @MainThread
    public final void run() {
        if (this.OooOO0.OooOO0) {
            ConnectionResult result = this.OooO.OooO0O0();
            // A result with a resolution starts GoogleApiActivity for it with request code 1, so
            // the checks below never see such a result.
            if (result.hasResolution()) {
                LifecycleCallback lifecycleCallback = this.OooOO0;
                lifecycleCallback.mLifecycleFragment.startActivityForResult(GoogleApiActivity.OooO00o(lifecycleCallback.getActivity(), Preconditions.checkNotNull(result.getResolution()), this.OooO.OooO00o(), false), 1);
            } else if (this.OooOO0.OooOOO0.OooO0Oo(this.OooOO0.getActivity(), result.getErrorCode(), null) != null) {
                zap errorOwner = this.OooOO0;
                errorOwner.OooOOO0.OooOoO0(errorOwner.getActivity(), this.OooOO0.mLifecycleFragment, result.getErrorCode(), 2, this.OooOO0);
            } else if (result.getErrorCode() == 18) {
                zap dialogOwner = this.OooOO0;
                Dialog dialog = dialogOwner.OooOOO0.OooOo00(dialogOwner.getActivity(), this.OooOO0);
                zap updateOwner = this.OooOO0;
                updateOwner.OooOOO0.OooOo0(updateOwner.getActivity().getApplicationContext(), new o000OO(this, dialog));
            } else {
                // Any other result goes to zap.OooOOo0 together with the value from OooO00o.
                zap.OooOOo0(this.OooOO0, result, this.OooO.OooO00o());
            }
        }
    }
}
