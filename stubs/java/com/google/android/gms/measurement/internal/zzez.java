// Stand-in for Play services' zzez: the analytics network client (the uploads' host and compressor).
package com.google.android.gms.measurement.internal;

final class zzez extends oo0OOoo {
    zzez(zzlh server) {
        super(server);
    }
}
