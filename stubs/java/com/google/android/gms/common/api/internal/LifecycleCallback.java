// Stand-in for Play services' LifecycleCallback: a callback tied to a LifecycleFragment's activity.
package com.google.android.gms.common.api.internal;

import android.app.Activity;

public class LifecycleCallback {
    protected final LifecycleFragment mLifecycleFragment;

    protected LifecycleCallback(LifecycleFragment fragment) {
        this.mLifecycleFragment = fragment;
    }

    public Activity getActivity() {
        return mLifecycleFragment.getLifecycleActivity();
    }
}
