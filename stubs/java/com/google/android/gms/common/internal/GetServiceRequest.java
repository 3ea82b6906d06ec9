// Stand-in for Play services' GetServiceRequest: which service a client asks the broker for.
package com.google.android.gms.common.internal;

public final class GetServiceRequest {
    final int serviceId;
    final String callingPackage;

    public GetServiceRequest(int serviceId, String callingPackage) {
        this.serviceId = serviceId;
        this.callingPackage = callingPackage;
    }
}
