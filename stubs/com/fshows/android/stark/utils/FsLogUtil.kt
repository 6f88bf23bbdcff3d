// Stand-in for the host app's logger (not served by any registry): writes to android.util.Log.
package com.fshows.android.stark.utils

import android.util.Log

object FsLogUtil {
    @JvmStatic
    fun debug(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun debug(message: String) = debug("FsLogUtil", message)
}
