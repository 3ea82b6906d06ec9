// Stand-in for Play services' ListenerHolder: the key of a registered listener (listener and type).
package com.google.android.gms.common.api.internal;

/**
 * Unlike Play services' ListenerHolder, which wraps a listener to notify it, this class holds
 * nothing but the key type.
 */
public final class ListenerHolder {
    public static final class ListenerKey {
        private final Object listener;
        private final String listenerType;

        ListenerKey(Object listener, String listenerType) {
            this.listener = listener;
            this.listenerType = listenerType;
        }

        @Override
        public boolean equals(Object other) {
            return other instanceof ListenerKey && ((ListenerKey) other).listener == listener
                    && ((ListenerKey) other).listenerType.equals(listenerType);
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(listener) * 31 + listenerType.hashCode();
        }
    }
}
