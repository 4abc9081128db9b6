// Host stand-in: the common parameters of the host's HTTP requests.
package com.meta.box.httpinit

import com.meta.common.utils.ChannelUtil

object HttpInit {
    fun getCommonParams(withUser: Boolean): MutableMap<String, Any?> =
        mutableMapOf("channel" to ChannelUtil.getChannel(), "withUser" to withUser)
}
