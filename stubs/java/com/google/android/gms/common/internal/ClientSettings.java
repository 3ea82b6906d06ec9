// Stand-in for Play services' ClientSettings: a client's settings, passed through as a type.
package com.google.android.gms.common.internal;

public final class ClientSettings {
}
