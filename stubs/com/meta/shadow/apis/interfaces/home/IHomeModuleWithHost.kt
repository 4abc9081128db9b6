// Host stand-in: the host's home module.
package com.meta.shadow.apis.interfaces.home

import android.content.Context

interface IHomeModuleWithHost {
    fun goHomeRecommend(context: Context)
}
