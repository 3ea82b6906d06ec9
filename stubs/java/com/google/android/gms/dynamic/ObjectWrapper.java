// Stand-in for Play services' ObjectWrapper: wraps and unwraps an object in this process.
package com.google.android.gms.dynamic;

import android.os.Binder;
import android.os.IBinder;

public final class ObjectWrapper<T> extends Binder implements IObjectWrapper {
    private final T wrapped;

    private ObjectWrapper(T wrapped) {
        this.wrapped = wrapped;
    }

    public static <T> IObjectWrapper wrap(T object) {
        return new ObjectWrapper<>(object);
    }

    @SuppressWarnings("unchecked")
    public static <T> T unwrap(IObjectWrapper wrapper) {
        // Other wrappers throw here; the library reads their one private field reflectively.
        if (!(wrapper instanceof ObjectWrapper)) {
            throw new IllegalArgumentException("Not an ObjectWrapper of this process");
        }
        return ((ObjectWrapper<T>) wrapper).wrapped;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
