// Stand-in for Play services' ApiException: the failure a task completes with when its status failed.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(Status status) {
        super(status.toString());
    }
}
