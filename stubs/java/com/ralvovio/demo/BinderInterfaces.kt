// Stand-in for the Clash VPN core's binder glue (not rebuilt here): a binder as an interface.
package com.ralvovio.demo

import android.os.IBinder
import java.lang.reflect.Proxy
import kotlin.reflect.KClass

object BinderInterfaces {
    /** The binder itself when it is local and implements T; otherwise a proxy that answers nothing. */
    fun <T : Any> asInterface(binder: IBinder?, kClass: KClass<T>): T {
        if (kClass.isInstance(binder)) return kClass.java.cast(binder)
        return kClass.java.cast(Proxy.newProxyInstance(kClass.java.classLoader, arrayOf(kClass.java)) { _, _, _ -> null })
    }
}
