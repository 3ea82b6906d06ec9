// Stand-in for Play services' zzby: a Handler on a given Looper.
package com.google.android.gms.internal.measurement;

import android.os.Handler;
import android.os.Looper;

public class zzby extends Handler {
    public zzby(Looper looper) {
        super(looper);
    }
}
