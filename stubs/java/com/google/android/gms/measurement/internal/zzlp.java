// Stand-in for Play services' zzlp: analytics utilities; answers a receiver with a Bundle under "r".
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import com.google.android.gms.internal.measurement.zzcf;
import java.util.ArrayList;
import java.util.List;

final class zzlp {
    /** Conditional properties as Bundles (name and value). */
    static ArrayList OooOOo0(List<zzac> properties) {
        ArrayList<Bundle> bundles = new ArrayList<>();
        // Each Bundle here gets only the name and the value turned into a string; Play services
        // also copies the property's origin and trigger fields.
        if (properties != null) {
            for (zzac property : properties) {
                Bundle bundle = new Bundle();
                bundle.putString("name", property.OooOO0O.OooOO0);
                bundle.putString("value", String.valueOf(property.OooOO0O.OooO0o0()));
                bundles.add(bundle);
            }
        }
        return bundles;
    }

    void Oooo000(zzcf receiver, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("r", value);
        receiver.OooO00o(bundle);
    }

    void OooOoo(zzcf receiver, byte[] value) {
        Bundle bundle = new Bundle();
        bundle.putByteArray("r", value);
        receiver.OooO00o(bundle);
    }

    void OooOoo0(zzcf receiver, Bundle value) {
        receiver.OooO00o(value);
    }

    void OooOoOO(zzcf receiver, ArrayList value) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("r", value);
        receiver.OooO00o(bundle);
    }
}
