/*
 * Stores boolean flags in the private bb_config shared preferences of MetaGame's application;
 * reads default to false and apply writes to disk asynchronously.
 */
package com.meta.bb.sdk.util

import android.content.Context
import sdk.meta.game.api.MetaGame

open class BBConfig {
    private val preferences get() = MetaGame.application.getSharedPreferences("bb_config", Context.MODE_PRIVATE)

    fun getSharedPreferencesBoolean(key: String) = preferences.getBoolean(key, false)

    fun putSharedPreferencesBoolean(key: String, value: Boolean) = preferences.edit().putBoolean(key, value).apply()
}
