// Host stand-in: the host's channel, from the "channel" system property.
package com.meta.common.utils

object ChannelUtil {
    fun getChannel(): String = System.getProperty("channel", "default")
    fun getSettingKey(prefix: String) = "${prefix}lock_setting_${getChannel()}"
}
