/*
 * Names the SDK's analytics events as kind and description pairs and sends each one, with an
 * optional parameter map, to the analytics listener in MetaGame's config. MetaGame.init must run
 * first, because that config is lateinit.
 */
package com.meta.bb.sdk

import sdk.meta.game.api.MetaGame

object BBEvent {
    class Event(val kind: String, val desc: String)

    fun getShowLockPage() = Event("bb_show_lock_page", "BB lock page state")
    fun getShowClickEvent() = Event("bb_show_click_num", "BB unlock click threshold")
    fun getShowFloatEvent() = Event("bb_show_float_view", "BB float view shown")
    fun getShowOpenClickEvent() = Event("bb_click_open_app", "BB float view clicked to open the app")
    fun launchSuccessEvent() = Event("bb_launch_game_success", "BB game launched")
    fun launchFailEvent() = Event("bb_launch_game_fail", "BB game launch failed")

    fun onEvent(event: Event, map: Map<String, Any?> = emptyMap()) = send(event, map)

    fun send(event: Event, map: Map<String, Any?>) = MetaGame.config.analyticsListener.onEvent(event.kind, event.desc, map)
}
