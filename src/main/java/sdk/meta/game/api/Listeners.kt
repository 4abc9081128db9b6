/*
 * Callbacks for a game install's progress and completion, and for analytics events and each
 * launch's first-open flag.
 */
package sdk.meta.game.api

import android.app.Activity

interface GameActionListener {
    fun onProgress(progress: Float)
    fun onComplete(progress: Float, success: Boolean)
}

interface GameAnalyticsListener {
    fun onEvent(event: String, desc: String, map: Map<String, Any?>?)
    fun onLaunch(activity: Activity, isFirstOpen: Boolean)
}
