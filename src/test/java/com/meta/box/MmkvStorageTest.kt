/*
 * Checks that MmkvStorage round-trips strings, booleans, ints, floats and longs, returns the
 * default for an unset key, and reads toggles that the host sets as system properties.
 */
package com.meta.box

import org.junit.Assert.assertEquals
import org.junit.Test

class MmkvStorageTest {
    @Test
    fun readsBackEachPrimitiveTypeAndReadsToggles() {
        val storage = MmkvStorage()
        storage.putValue("string", "text", String::class.java)
        storage.putValue("boolean", true, Boolean::class.java)
        storage.putValue("int", 7, Int::class.java)
        storage.putValue("float", 1.5f, Float::class.java)
        storage.putValue("long", 9L, Long::class.java)
        assertEquals("text", storage.getValue("string", "", String::class.java))
        assertEquals(true, storage.getValue("boolean", false, Boolean::class.java))
        assertEquals(7, storage.getValue("int", 0, Int::class.java))
        assertEquals(1.5f, storage.getValue("float", 0f, Float::class.java))
        assertEquals(9L, storage.getValue("long", 0L, Long::class.java))
        assertEquals(3, storage.getValue("unset", 3, Int::class.java))
        // The boxed Boolean class must behave like the primitive one.
        storage.putValue("boxed", true, Boolean::class.javaObjectType)
        assertEquals(true, storage.getValue("boxed", false, Boolean::class.javaObjectType))
        storage.putValue("double", 2.5, Double::class.java)
        // Declared Any? so no cast to Double runs on the result, which for a double is its text
        // "2.5".
        val storedText: Any? = storage.getValue("double", 0.0, Double::class.java)
        assertEquals("2.5", storedText)

        System.setProperty("storage_toggle", "true")
        assertEquals(true, storage.getToggleValue("storage_toggle", false))
        // An unset toggle gives back its default, here the text "1,2".
        assertEquals("1,2", storage.getToggleValue("storage_toggle_unset", "1,2"))
    }
}
