// Stand-in for Play services' zzaa: certificate data (hash and bytes) across a binder.
package com.google.android.gms.common.internal;

import android.os.IInterface;
import android.os.RemoteException;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface zzaa extends IInterface {
    int zzc() throws RemoteException;

    IObjectWrapper zzd() throws RemoteException;
}
