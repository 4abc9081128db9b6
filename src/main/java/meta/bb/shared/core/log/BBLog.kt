/*
 * Logs info and throwables with stack traces under the BBLog tag.
 */
package meta.bb.shared.core.log

import android.util.Log

object BBLog {
    private const val TAG = "BBLog"

    fun i(msg: String) {
        Log.i(TAG, msg)
    }

    fun e(t: Throwable) {
        Log.e(TAG, t.message, t)
    }
}
