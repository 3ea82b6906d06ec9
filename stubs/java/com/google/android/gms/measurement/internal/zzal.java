// Stand-in for Play services' zzal: the analytics store (user attributes by app id and name).
package com.google.android.gms.measurement.internal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class zzal {
    private final Map<String, Map<String, zzlk>> userAttributes = new HashMap<>();

    synchronized void put(String appId, zzlk attribute) {
        userAttributes.computeIfAbsent(appId, k -> new HashMap<>()).put(attribute.OooOO0, attribute);
    }

    synchronized void remove(String appId, String name) {
        Map<String, zzlk> attributes = userAttributes.get(appId);
        if (attributes != null) {
            attributes.remove(name);
        }
    }

    synchronized void clear(String appId) {
        userAttributes.remove(appId);
    }

    /** An app's stored user attributes. */
    synchronized List<zzlk> OoooOOo(String appId) {
        Map<String, zzlk> attributes = userAttributes.get(appId);
        return attributes == null ? new ArrayList<>() : new ArrayList<>(attributes.values());
    }
}
