// Stand-in for Play services' o0OO0o00: an event listener registered with analytics.
package com.google.android.gms.measurement.internal;

interface o0OO0o00 {
}
