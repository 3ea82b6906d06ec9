// Stand-in for Play services' zzz: the local binder base of certificate data.
package com.google.android.gms.common.internal;

import android.os.Binder;
import android.os.IBinder;

public abstract class zzz extends Binder implements zzaa {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
