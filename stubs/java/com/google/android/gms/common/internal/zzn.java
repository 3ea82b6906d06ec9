// Stand-in for Play services' zzn: writes a GetServiceRequest into a Parcel.
package com.google.android.gms.common.internal;

import android.os.Parcel;

final class zzn {
    static void OooO00o(GetServiceRequest request, Parcel parcel, int flags) {
        parcel.writeInt(request.serviceId);
        parcel.writeString(request.callingPackage);
    }
}
