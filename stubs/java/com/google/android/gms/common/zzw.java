// Stand-in for Play services' zzw: a marker type (the certificate-check result's constructor tag).
package com.google.android.gms.common;

public final class zzw {
}
