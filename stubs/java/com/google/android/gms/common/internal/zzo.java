// Stand-in for Play services' zzo: the key of a service binding (action or component, and package).
package com.google.android.gms.common.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import java.util.Objects;

final class zzo {
    private final String action;
    private final String packageName;
    private final ComponentName component;

    zzo(String action, String packageName, ComponentName component) {
        this.action = action;
        this.packageName = packageName;
        this.component = component;
    }

    /** The component, or null when the binding is by action. */
    ComponentName OooO00o() {
        return component;
    }

    /** The intent to bind with. */
    Intent OooO0O0(Context context) {
        return action != null ? new Intent(action).setPackage(packageName) : new Intent().setComponent(component);
    }

    /** The package name. */
    String OooO0OO() {
        return packageName;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof zzo)) {
            return false;
        }
        zzo key = (zzo) other;
        return Objects.equals(action, key.action) && Objects.equals(packageName, key.packageName) && Objects.equals(component, key.component);
    }

    @Override
    public int hashCode() {
        return Objects.hash(action, packageName, component);
    }

    @Override
    public String toString() {
        return action != null ? action : String.valueOf(component);
    }
}
