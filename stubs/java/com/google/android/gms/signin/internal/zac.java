// Stand-in for Play services' zac: receives the sign-in service's reply.
package com.google.android.gms.signin.internal;

public abstract class zac {
    public abstract void OooOo00(zak response);
}
