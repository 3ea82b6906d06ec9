// Stand-in for Play services' o000OO0O: what an analytics component reaches through its host.
package com.google.android.gms.measurement.internal;

import android.content.Context;

interface o000OO0O {
    Context zzaw();

    Clock zzax();

    zzab zzay();

    zzet zzaA();

    zzga zzaB();
}
