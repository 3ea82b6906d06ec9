// Stand-in for Play services' zaca: the connection manager contract of a GoogleApiClient.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.internal.BaseImplementation.ApiMethodImpl;
import java.io.FileDescriptor;
import java.io.PrintWriter;

interface zaca {
    /** Connects. */
    void OooO00o();

    /** Enqueues a call until connected. */
    ApiMethodImpl OooO0O0(ApiMethodImpl apiMethod);

    /** Executes a call now. */
    ApiMethodImpl OooO0OO(ApiMethodImpl apiMethod);

    /** Runs the queued calls if connected. */
    void OooO0Oo();

    /** Dumps the state. */
    void OooO0o(String prefix, FileDescriptor fd, PrintWriter writer, String[] args);

    /** Disconnects. */
    void OooO0o0();
}
