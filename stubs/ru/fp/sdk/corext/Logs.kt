// Stand-ins for the device-data SDK's two logs. DebugLog only ever gets the SDK's hidden labels and
// lines, which stay hidden: it keeps and prints nothing. SdkLog passes its lines to Android's log.
package ru.fp.sdk.corext

import android.util.Log

object DebugLog {
    fun debug(tag: String, message: String) = Unit
    fun record(tag: String, message: String) = Unit
    @JvmStatic
    fun write(tag: String, message: String, force: Boolean) = Unit
    fun log(tag: String, message: String, force: Boolean) = Unit
}

object SdkLog {
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }
}
