// Stand-in for Play services' zzew: a marker type.
package com.google.android.gms.measurement.internal;

final class zzew {
}
