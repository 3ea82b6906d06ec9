// Stand-in for Play services' zzkg: a marker type (the server's scheduler).
package com.google.android.gms.measurement.internal;

final class zzkg {
}
