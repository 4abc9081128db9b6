/*
 * For play-time events about the bundled game, sets the "pageName" parameter in place. All other
 * events keep their parameters unchanged.
 */
package com.meta.box

import sdk.meta.analytics.Interceptor
import sdk.meta.analytics.InterceptorChain

object PageNameInterceptor : Interceptor{
    override fun intercept(chain: InterceptorChain) {
        val event = chain.event()
        if (event.kind == "play_game" && event.desc == "玩游戏的时间") {
            val params = chain.params()
            if (params["packageName"] == BBHelper.BB_INNER_GAME_PKG) {
                params["pageName"] = "BB大包游戏页面"
            }
        }
    }
}
