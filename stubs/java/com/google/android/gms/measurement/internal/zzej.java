// Stand-in for Play services' zzej: the measurement service's calls.
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;
import java.util.List;

interface zzej extends IInterface {
    String OooOOo(zzq app) throws RemoteException;

    List<zzlk> o0Oo0oo(String origin, String nameFilter, boolean includeHidden, zzq app) throws RemoteException;

    List<zzlk> OooOO0(String appId, String origin, String nameFilter, boolean includeHidden) throws RemoteException;

    byte[] o0000O00(zzau event, String origin) throws RemoteException;

    List<zzac> OoooOO0(String origin, String nameFilter, zzq app) throws RemoteException;

    void OooO0o(Bundle defaultParams, zzq app) throws RemoteException;

    /** Logs an event. */
    void OooO0oo(zzau event, zzq app) throws RemoteException;

    /** Sets a conditional user property. */
    void OooOooO(zzac property, zzq app) throws RemoteException;
}
