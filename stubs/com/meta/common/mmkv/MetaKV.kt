// Host stand-in: the host's key-value store, over its own MMKV store.
package com.meta.common.mmkv

import com.tencent.mmkv.MMKV

object MetaKV {
    val mmkv: MMKV = MMKV.mmkvWithID("meta_kv")

    fun putBoolean(key: String, value: Boolean) = mmkv.putBoolean(key, value)
    fun putString(key: String, value: String) = mmkv.putString(key, value)
}
