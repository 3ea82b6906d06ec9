/*
 * Holds one network outcome (a string, a status code, a throwable, a byte body and a header map)
 * and, when run, hands them to the o00Ooo callback's OooO00o.
 */
package com.google.android.gms.measurement.internal;

import androidx.annotation.WorkerThread;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Map;

@WorkerThread
final class NetworkResultRunnable implements Runnable {

    private final o00Ooo OooO;
    private final int OooOO0;
    private final Throwable OooOO0O;
    private final byte[] OooOO0o;
    private final String OooOOO0;
    private final Map OooOOO;

    NetworkResultRunnable(String str, o00Ooo resultCallback, int i, Throwable th, byte[] bArr, Map map, zzew ignored) {
        // A null callback fails here, at construction, rather than later when run() executes. Only
        // the callback is checked; the other values are stored as passed.
        Preconditions.checkNotNull(resultCallback);
        this.OooO = resultCallback;
        this.OooOO0 = i;
        this.OooOO0O = th;
        this.OooOO0o = bArr;
        this.OooOOO0 = str;
        this.OooOOO = map;
    }

    @Override
    public final void run() {
        // Passes the fields in the callback's own order: url, status, error, body, headers.
        this.OooO.OooO00o(this.OooOOO0, this.OooOO0, this.OooOO0O, this.OooOO0o, this.OooOOO);
    }
}
