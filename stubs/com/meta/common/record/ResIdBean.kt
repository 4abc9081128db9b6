// Host stand-in: the host's record of where a launch came from.
package com.meta.common.record

class ResIdBean {
    private var categoryID = 0

    fun setCategoryID(categoryID: Int) = apply { this.categoryID = categoryID }

    companion object {
        @JvmStatic
        fun newInstance() = ResIdBean()

        @JvmStatic
        fun getKeyPrefix() = "res_id_"
    }
}
