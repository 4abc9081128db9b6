/*
 * Backs the SDK's GameHelper storage with BBHelper.BBMMKV. Each read and write picks the typed
 * MMKV call that matches the Class argument, accepting both primitive and boxed forms, and any
 * other type is stored as text. Toggle lookups are passed on to ToggleControl.
 */
package com.meta.box

import com.meta.analytics.libra.ToggleControl

import sdk.meta.game.api.callback.GameHelper

class MmkvStorage : GameHelper {
    /**
     * The class is matched against primitive and boxed types; any other type is read as the text
     * that putValue stored.
     */
    override fun <T> getValue(key: String, value: T, clazz: Class<T>): T {
        // The final cast to T is unchecked. For a type outside the listed ones, the caller
        // receives a String, and a null default becomes the text "null". For example,
        // getValue("k", 5, Int::class.java) returns the stored int, or 5 if none is stored.
        return when (clazz) {
            String::class.java -> {
                BBHelper.BBMMKV.getString(key, value.toString())
            }
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> {
                // The default must be a non-null value of the matching type, or this cast throws.
                BBHelper.BBMMKV.getBoolean(key, value as Boolean)
            }
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> {
                BBHelper.BBMMKV.getInt(key, value as Int)
            }
            Float::class.javaPrimitiveType, Float::class.javaObjectType -> {
                BBHelper.BBMMKV.getFloat(key, value as Float)
            }
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> {
                BBHelper.BBMMKV.getLong(key, value as Long)
            }
            else -> {
                BBHelper.BBMMKV.getString(key, value.toString())
            }
        } as T

    }

    /**
     * Only the listed types round-trip as their own type. Anything else is written as toString()
     * text, which getValue's else branch reads back as a String.
     */
    override fun <T> putValue(key: String, value: T, clazz: Class<T>) {
        when (clazz) {
            String::class.java -> {
                // A null value with String::class.java makes this cast throw. The else branch
                // would store the text "null" instead.
                BBHelper.BBMMKV.putString(key, value as String)
            }
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> {
                BBHelper.BBMMKV.putBoolean(key, value as Boolean)
            }
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> {
                BBHelper.BBMMKV.putInt(key, value as Int)
            }
            Float::class.javaPrimitiveType, Float::class.javaObjectType -> {
                BBHelper.BBMMKV.putFloat(key, value as Float)
            }
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> {
                BBHelper.BBMMKV.putLong(key, value as Long)
            }
            else -> {
                BBHelper.BBMMKV.putString(key, value.toString())
            }
        }

    }

    override fun <T> getToggleValue(key: String, default: T):T{
        return ToggleControl.getValue<T>(key, default)
    }
}
