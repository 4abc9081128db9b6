// Host stand-in: the host's game-play API.
package com.meta.shadow.apis.interfaces.play

import android.app.Activity
import com.meta.common.record.ResIdBean

interface IPlayApi {
    fun launchApp(activity: Activity, pkg: String, resIdBean: ResIdBean, isUpdate: Boolean, callback: (Boolean) -> Unit)
}
