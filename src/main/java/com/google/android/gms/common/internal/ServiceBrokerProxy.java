/*
 * Binder proxy for the service broker. getService writes the interface token, the callback binder
 * and an optional request into a Parcel. It then sends them as transaction 46 on the wrapped
 * binder and rethrows any exception the remote side wrote into the reply.
 */
package com.google.android.gms.common.internal;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.annotation.Nullable;

final class ServiceBrokerProxy implements IGmsServiceBroker {
    private final IBinder OooO;

    ServiceBrokerProxy(IBinder delegate) {
        OooO = delegate;
    }

    @Override
    public final IBinder asBinder() {
        return OooO;
    }

    @Override
    public final void getService(
            IGmsCallbacks callback,
            @Nullable GetServiceRequest request)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel resultData = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.google.android.gms.common.internal.IGmsServiceBroker");
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            // The 1 or 0 flag tells the reader whether a request object follows in the parcel.
            if (request != null) {
                data.writeInt(1);
                zzn.OooO00o(request, data, 0);
            } else {
                data.writeInt(0);
            }
            OooO.transact(46, data, resultData, 0);
            resultData.readException();
        } finally {
            // Both parcels go back to the pool even when transact or readException throws.
            resultData.recycle();
            data.recycle();
        }
    }
}
