package com.google.android.gms.measurement.internal;

import java.util.Iterator;

/**
 * A read-only iterator over the keys of the map returned by zzas.OooOooo(owner): next and hasNext
 * delegate to that key set's iterator, and remove always throws.
 */
final class ParamNameIterator implements Iterator<String> {
    final Iterator<String> OooO;
    final zzas OooOO0;

    ParamNameIterator(zzas owner) {
        this.OooOO0 = owner;
        this.OooO = zzas.OooOooo(owner).keySet().iterator();
    }

    @Override
    public final String next() {
        return (String) this.OooO.next();
    }

    @Override
    public final boolean hasNext() {
        return this.OooO.hasNext();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Remove not supported");
    }
}
