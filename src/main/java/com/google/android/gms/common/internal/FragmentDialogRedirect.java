package com.google.android.gms.common.internal;

import android.content.Intent;

import com.google.android.gms.common.api.internal.LifecycleFragment;

/**
 * Starts the intent for a result from the lifecycle fragment, if there is an
 * intent. The request code is always 2.
 */
final class FragmentDialogRedirect extends zag {
    final Intent OooO;
    final LifecycleFragment OooOO0;

    /**
     * The request code argument is not stored; the fragment is always started with code 2.
     */
    FragmentDialogRedirect(Intent delegate, LifecycleFragment lifecycleFragment, int pRequestCode) {
        OooO = delegate;
        OooOO0 = lifecycleFragment;
    }

    @Override
    public final void OooO00o() {
        // A null intent means nothing is launched.
        if (OooO != null) {
            OooOO0.startActivityForResult(OooO, 2);
        }
    }
}
