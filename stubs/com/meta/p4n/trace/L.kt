// Host stand-in: the host's logger, to android.util.Log.
package com.meta.p4n.trace

import android.util.Log

object L {
    fun d(tag: String, vararg args: Any?) {
        Log.d(tag, args.joinToString(" "))
    }
}
