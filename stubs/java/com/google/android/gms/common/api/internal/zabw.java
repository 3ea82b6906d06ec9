// Stand-in for Play services' zabw: called back when the Play services update finished.
package com.google.android.gms.common.api.internal;

public abstract class zabw {
    public abstract void OooO00o();
}
