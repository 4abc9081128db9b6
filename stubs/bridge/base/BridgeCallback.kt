// Host stand-in: the app engine's callback.
package bridge.base

interface BridgeCallback {
    fun on(s: String?, args: Array<Any?>?): Unit?
}
