// Host stand-in: the host's install tracking; logs what it got.
package com.meta.router.interfaces.func.analyticsfunc

class TrackingModule {
    fun init(isFirstOpen: Boolean) = println("TrackingModule.init isFirstOpen=$isFirstOpen")
}
