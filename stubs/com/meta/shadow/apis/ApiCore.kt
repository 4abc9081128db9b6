// Host stand-in: the host's plugin APIs; the play API launches the game when the engine has it installed.
package com.meta.shadow.apis

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.meta.common.base.LibApp
import com.meta.common.record.ResIdBean
import com.meta.shadow.apis.interfaces.home.IHomeModuleWithHost
import com.meta.shadow.apis.interfaces.play.IPlayApi
import core.client.MetaCore

object ApiCore {
    private val apis = mapOf(
        IPlayApi::class.java to object : IPlayApi {
            override fun launchApp(activity: Activity, pkg: String, resIdBean: ResIdBean, isUpdate: Boolean, callback: (Boolean) -> Unit) {
                val installed = MetaCore.get().isAppInstalled(pkg)
                println("IPlayApi.launchApp $pkg: ${if (installed) "launched" else "not installed"}")
                callback(installed)
            }
        },
        IHomeModuleWithHost::class.java to object : IHomeModuleWithHost {
            override fun goHomeRecommend(context: Context) = println("IHomeModuleWithHost.goHomeRecommend: the app's home opens")
        }
    )

    fun getContextByName(name: String): Context = LibApp.context

    fun isPluginReady(name: String) = true

    fun <T> get(clazz: Class<T>): T = clazz.cast(apis[clazz])

    fun <T> asyncRun(clazz: Class<T>, block: (T?) -> Unit) {
        Handler(Looper.getMainLooper()).post { block(get(clazz)) }
    }
}
