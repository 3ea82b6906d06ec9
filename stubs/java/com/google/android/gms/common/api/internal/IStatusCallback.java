// Stand-in for Play services' IStatusCallback: receives a call's Status.
package com.google.android.gms.common.api.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import com.google.android.gms.common.api.Status;

public interface IStatusCallback extends IInterface {
    void onResult(Status status);

    /**
     * Has no onTransact, so binder calls never reach onResult, unlike generated AIDL stubs.
     */
    abstract class Stub extends Binder implements IStatusCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
