// Stand-in for Play services' zzq: a marker type passed to the supervisor's handler callback.
package com.google.android.gms.common.internal;

final class zzq {
}
