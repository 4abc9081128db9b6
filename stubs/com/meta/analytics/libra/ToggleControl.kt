// Host stand-in: the host's remote toggles, read from system properties.
package com.meta.analytics.libra

object ToggleControl {
    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(key: String, default: T): T {
        val value = System.getProperty(key) ?: return default
        return (if (default is Boolean) value.toBoolean() else value) as T
    }
}
