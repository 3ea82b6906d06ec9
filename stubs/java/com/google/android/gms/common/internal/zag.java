// Stand-in for Play services' zag: a dialog button that runs its redirect, then dismisses the dialog.
package com.google.android.gms.common.internal;

import android.content.DialogInterface;

public abstract class zag implements DialogInterface.OnClickListener {
    public abstract void OooO00o();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            OooO00o();
        } finally {
            dialog.dismiss();
        }
    }
}
