/*
 * One shared settings object, got through getInstance and filled by the host's setters before
 * MetaGame.init. SDK code then reads the internal fields directly.
 */
package sdk.meta.game.api

import sdk.meta.game.api.callback.GameHelper
import sdk.meta.game.api.callback.HttpConfig
import sdk.meta.game.api.config.lock.LockConfig

class MetaGameConfig private constructor() {
    internal var trackChannelStrategy = 0
    internal var channel = ""
    /**
     * Read by key for the game package and the force-lock flag; an empty map leaves both unset.
     */
    internal var commonParam: Map<String, Any?> = emptyMap()
    internal var httpConfig: HttpConfig? = null
    internal var lockConfig: LockConfig? = null
    /**
     * Both lateinit fields must be set before any event, launch dispatch or toggle read, or those
     * calls throw.
     */
    internal lateinit var analyticsListener: GameAnalyticsListener
    internal lateinit var gameHelper: GameHelper

    fun setTrackChannelStrategy(strategy: Int) {
        trackChannelStrategy = strategy
    }

    fun setChannel(channel: String) {
        this.channel = channel
    }

    fun setCommonParam(params: Map<String, Any?>) {
        commonParam = params
    }

    fun setHttpConfig(config: HttpConfig) {
        httpConfig = config
    }

    fun setLockConfig(config: LockConfig) {
        lockConfig = config
    }

    fun setAnalyticsListener(listener: GameAnalyticsListener) {
        analyticsListener = listener
    }

    fun setGameHelper(helper: GameHelper) {
        gameHelper = helper
    }

    companion object {
        private val instance = MetaGameConfig()

        @JvmStatic
        fun getInstance() = instance
    }
}
