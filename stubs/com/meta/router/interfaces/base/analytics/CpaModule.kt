// Host stand-in: the host's CPA reporting; logs what it got.
package com.meta.router.interfaces.base.analytics

import android.app.Activity

class CpaModule {
    fun report(activity: Activity, isFirstOpen: Boolean) = println("CpaModule.report ${activity.javaClass.simpleName} isFirstOpen=$isFirstOpen")
}
