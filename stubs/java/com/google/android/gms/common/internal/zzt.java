// Stand-in for Play services' zzt: a marker interface of the supervisor's bindings.
package com.google.android.gms.common.internal;

interface zzt {
}
