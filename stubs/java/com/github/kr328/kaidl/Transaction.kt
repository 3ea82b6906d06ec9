// Stand-in for kaidl's runtime, used by the Clash VPN core's binder stubs (not rebuilt here): the
// transaction runs in process, and block writes the reply.
package com.github.kr328.kaidl

import android.os.Parcel
import kotlinx.coroutines.runBlocking

fun suspendTransaction(data: Parcel, reply: Parcel, block: suspend (reply: Parcel) -> Unit) {
    runBlocking { block(reply) }
}
