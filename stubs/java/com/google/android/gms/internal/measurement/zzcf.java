// Stand-in for Play services' zzcf: a receiver that analytics answers with a Bundle.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public interface zzcf {
    void OooO00o(Bundle bundle);
}
