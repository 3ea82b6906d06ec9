// Stand-in for Play services' o000OO: when the update finished, dismisses the "updating" dialog and tells
// the owner the failure is resolved.
package com.google.android.gms.common.api.internal;

import android.app.Dialog;

final class o000OO extends zabw {
    private final ResolveConnectionRunnable runnable;
    private final Dialog dialog;

    o000OO(ResolveConnectionRunnable runnable, Dialog dialog) {
        this.runnable = runnable;
        this.dialog = dialog;
    }

    @Override
    public void OooO00o() {
        dialog.dismiss();
        runnable.OooOO0.OooOOoo();
    }
}
