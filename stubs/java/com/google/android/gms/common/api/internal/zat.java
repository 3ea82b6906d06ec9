// Stand-in for Play services' zat: a client's callbacks entry, naming its API.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Api;

public final class zat {
    public final Api OooO;

    public zat(Api api) {
        this.OooO = api;
    }
}
