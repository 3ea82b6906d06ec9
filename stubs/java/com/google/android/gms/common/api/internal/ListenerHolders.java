// Stand-in for Play services' ListenerHolders: makes a listener's key.
package com.google.android.gms.common.api.internal;

public final class ListenerHolders {
    public static ListenerHolder.ListenerKey createListenerKey(Object listener, String listenerType) {
        return new ListenerHolder.ListenerKey(listener, listenerType);
    }
}
