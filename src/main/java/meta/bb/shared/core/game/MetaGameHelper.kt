/*
 * Helper contracts: init once, then activity resume and pause; a click callback; and string config
 * lookup with a default.
 */
package meta.bb.shared.core.game

import android.app.Activity
import android.app.Application

interface MetaGameHelper {
    fun init(application: Application)
    fun onResume(activity: Activity)
    fun onPause(activity: Activity)
    fun setMetaGameCall(call: MetaGameCall)
}

interface MetaGameCall {
    fun onMetaClickCallback()
}

interface GameHelper {
    fun getConfigParam(key: String, default: String): String
}
