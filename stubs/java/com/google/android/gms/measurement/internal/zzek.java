// Stand-in for Play services' zzek: the app's identity (its id is the package name).
package com.google.android.gms.measurement.internal;

import android.content.Context;

final class zzek {
    private final Context context;

    zzek(Context context) {
        this.context = context;
    }

    String OooOOO() {
        return context.getPackageName();
    }
}
