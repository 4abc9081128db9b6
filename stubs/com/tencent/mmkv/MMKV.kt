// Host stand-in for Tencent's MMKV: its native library cannot load under Robolectric, so each id gets an in-memory store.
package com.tencent.mmkv

@Suppress("UNCHECKED_CAST")
class MMKV private constructor() {
    private val values = HashMap<String, Any?>()

    private fun <T> get(key: String, default: T): T = if (values.containsKey(key)) values[key] as T else default
    private fun put(key: String, value: Any?) = apply { values[key] = value }

    fun getString(key: String, default: String?): String? = get(key, default)
    fun getBoolean(key: String, default: Boolean): Boolean = get(key, default)
    fun getInt(key: String, default: Int): Int = get(key, default)
    fun getFloat(key: String, default: Float): Float = get(key, default)
    fun getLong(key: String, default: Long): Long = get(key, default)
    fun putString(key: String, value: String?) = put(key, value)
    fun putBoolean(key: String, value: Boolean) = put(key, value)
    fun putInt(key: String, value: Int) = put(key, value)
    fun putFloat(key: String, value: Float) = put(key, value)
    fun putLong(key: String, value: Long) = put(key, value)

    companion object {
        // Ids map to in-memory HashMaps that need no initialize, unlike MMKV, which persists to
        // mapped files and requires MMKV.initialize first.
        private val stores = HashMap<String, MMKV>()

        @JvmStatic
        fun mmkvWithID(id: String): MMKV = synchronized(stores) { stores.getOrPut(id) { MMKV() } }
    }
}
