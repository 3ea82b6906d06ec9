// Stand-in for Play services' IGmsServiceBroker: asks the Play services app for a service.
package com.google.android.gms.common.internal;

import android.os.IInterface;
import android.os.RemoteException;

public interface IGmsServiceBroker extends IInterface {
    void getService(IGmsCallbacks callbacks, GetServiceRequest request) throws RemoteException;
}
