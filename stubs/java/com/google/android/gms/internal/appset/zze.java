// Stand-in for Play services' zze: the app set id callback; the answer is ignored unless overridden.
package com.google.android.gms.internal.appset;

import com.google.android.gms.common.api.Status;

abstract class zze {
    public void zzb(Status status, com.google.android.gms.appset.zzc result) {
    }
}
