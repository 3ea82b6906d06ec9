// Stand-in for Play services' zzas: an event's params; iterating gives the param names (the tree's ParamNameIterator).
package com.google.android.gms.measurement.internal;

import android.os.Bundle;
import java.util.Iterator;

final class zzas implements Iterable<String> {
    private final Bundle params;

    zzas(Bundle params) {
        this.params = params;
    }

    static Bundle OooOooo(zzas params) {
        return params.params;
    }

    @Override
    public Iterator<String> iterator() {
        return new ParamNameIterator(this);
    }
}
