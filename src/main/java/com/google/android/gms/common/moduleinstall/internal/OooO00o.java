/*
 * Declares a package-private subclass of zag with only an empty constructor.
 */
package com.google.android.gms.common.moduleinstall.internal;

final class OooO00o extends zag {
    OooO00o() {
    }
}
