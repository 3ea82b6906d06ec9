// Stand-in for Play services' o00Ooo: the answer of an HTTP upload.
package com.google.android.gms.measurement.internal;

import java.util.Map;

interface o00Ooo {
    void OooO00o(String appId, int status, Throwable error, byte[] body, Map headers);
}
