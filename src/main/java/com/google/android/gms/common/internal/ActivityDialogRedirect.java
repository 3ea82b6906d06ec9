package com.google.android.gms.common.internal;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the intent for a result from the activity, if there is an intent.
 */
final class ActivityDialogRedirect extends zag {
    final Intent OooO;
    final Activity OooOO0;
    final int OooOO0O;
    /**
     * The request code is kept and passed unchanged to startActivityForResult.
     */
    ActivityDialogRedirect(
            Intent delegate,
            Activity pActivity,
            int pRequestCode) {
        OooO = delegate;
        OooOO0 = pActivity;
        OooOO0O = pRequestCode;
    }

    @Override
    public final void OooO00o() {
        // A null intent means nothing is launched.
        if (OooO != null) {
            OooOO0.startActivityForResult(OooO, OooOO0O);
        }
    }
}
