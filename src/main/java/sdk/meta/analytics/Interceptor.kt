/*
 * Interceptors see each event with mutable params they may change.
 */
package sdk.meta.analytics

import com.meta.analytics.Event

interface InterceptorChain {
    fun event(): Event
    fun params(): MutableMap<String, Any?>
}

interface Interceptor {
    fun intercept(chain: InterceptorChain)
}
