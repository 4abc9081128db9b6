/*
 * Host-side interfaces: typed key-value storage and toggles, HTTP settings, a launch result code
 * and a go-back call.
 */
package sdk.meta.game.api.callback

interface GameHelper {
    fun <T> getValue(key: String, value: T, clazz: Class<T>): T
    fun <T> putValue(key: String, value: T, clazz: Class<T>)
    fun <T> getToggleValue(key: String, default: T): T
}

interface HttpConfig {
    fun getBaseUrl(): String
    fun getCommonParams(): MutableMap<String, Any?>
    fun log(log: String)
}

interface JumpCallback {
    fun onResult(code: Int)
}

interface MetaGameCall {
    fun onGoBack()
}
