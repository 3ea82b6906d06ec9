// Stand-in for Play services' zzp: the app set id client, passed through as a type.
package com.google.android.gms.internal.appset;

final class zzp {
}
