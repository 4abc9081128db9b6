// Host stand-in: the host's analytics; runs every registered interceptor in order, then sends (prints) the event.
package com.meta.analytics

import sdk.meta.analytics.Interceptor
import sdk.meta.analytics.InterceptorChain

data class Event(val kind: String, val desc: String)

object Analytics {
    private val interceptors = mutableListOf<Interceptor>()

    fun registerInterceptor(interceptor: Interceptor) {
        interceptors += interceptor
    }

    fun kind(event: Event) = Builder(event)

    class Builder(private val event: Event) : InterceptorChain {
        private val params = mutableMapOf<String, Any?>()

        fun put(map: Map<String, Any?>) = apply { params.putAll(map) }

        fun send() {
            interceptors.toList().forEach { it.intercept(this) }
            println("Analytics send: ${event.kind} (${event.desc}) $params")
        }

        override fun event() = event
        override fun params() = params
    }
}
