/*
 * Connects the host app to the MetaGame SDK. init builds the SDK config from lazily created HTTP,
 * lock, analytics and storage adapters, then registers PageNameInterceptor. The annotated
 * lifecycle methods forward application and activity callbacks to MetaGame. hostInit gives the SDK
 * a GameDelegate whose install requests run through gameInstall, with retries. dispatch asks the
 * SDK's dispatcher whether to launch the bundled game or hand control back to the caller.
 * cRetryTimes and gameActionListener are single shared fields, so every install request reads and
 * writes the same values.
 */
package com.meta.box

import android.app.Activity
import android.app.Application
import android.os.Handler
import android.os.Looper

import androidx.annotation.Keep

import com.google.gson.Gson
import com.meta.analytics.Analytics
import com.meta.analytics.Event
import com.meta.bb.sdk.BBEvent
import com.meta.box.httpinit.HttpInit
import com.meta.common.base.LibApp
import com.meta.common.mmkv.MetaKV
import com.meta.common.record.ResIdBean
import com.meta.common.utils.ChannelUtil
import com.meta.config.LibBuildConfig
import com.meta.loader.constant.HotfixEvent
import com.meta.lock.utils.LockUtil
import com.meta.p4n.tags.ActivityDelegate
import com.meta.p4n.tags.ApplicationDelegate
import com.meta.p4n.tags.enums.delegate.ActivityTiming
import com.meta.p4n.tags.enums.delegate.ApplicationTiming
import com.meta.p4n.trace.L
import com.meta.shadow.apis.ApiCore
import com.meta.shadow.apis.interfaces.home.IHomeModuleWithHost
import com.meta.shadow.apis.interfaces.play.IPlayApi
import com.tencent.mmkv.MMKV

import bridge.base.BridgeCallback

import core.client.MetaCore

import sdk.meta.game.api.GameActionListener
import sdk.meta.game.api.GameAnalyticsListener
import com.meta.box.GameDelegate
import sdk.meta.game.api.MetaGame
import sdk.meta.game.api.MetaGameConfig
import sdk.meta.game.api.callback.HttpConfig
import sdk.meta.game.api.callback.JumpCallback
import sdk.meta.game.api.callback.MetaGameCall
import sdk.meta.game.api.config.lock.LockConfig
import sdk.meta.util.ImageLoader

import java.util.Arrays

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import kotlin.jvm.JvmStatic

@Keep
object BBHelper {
    private const val TAG = "BB-Helper:"
    /**
     * With a limit of 3, a failing install runs four times (the first attempt plus three retries)
     * before failure is reported.
     */
    private const val maxRetryTimes = 3
    /**
     * Shared across all gameInstall calls. It is reset to 0 on success and after giving up, so the
     * next install starts a fresh count.
     */
    private var cRetryTimes = 0
    /**
     * Gives the SDK only the two keys it uses to look up lock settings.
     */
    private val lockHelper by lazy {
        object : LockConfig {
            override fun getLockTabsKey(): String {
                return LockUtil.KEY_LOCK_BOTTOM_TABS
            }

            override fun getSettingKey(): String {
                return ChannelUtil.getSettingKey("")
            }
        }
    }

    /**
     * Gives the SDK the host's base URL and the host's common request parameters, and prefixes
     * each SDK HTTP log line with "BB-HTTP:".
     */
    private val httpIntercept by lazy {
        object : HttpConfig {
            override fun getBaseUrl(): String {
                return LibBuildConfig.BASE_URL_NEW
            }

            override fun getCommonParams(): MutableMap<String, Any?> {
                return HttpInit.getCommonParams(false)
            }

            override fun log(log: String) {
                L.d(TAG, "BB-HTTP:$log")
            }
        }
    }

    /**
     * Forwards SDK analytics events to HotfixEvent's queue, using an empty map when none is given.
     * On launch it passes the first-open flag to the CPA report and to tracking initialisation.
     */
    private val bbListener by lazy {
        object :GameAnalyticsListener{
            override fun onEvent(event: String, desc: String, map: Map<String, Any?>?) {
                HotfixEvent.sendByQueue(Analytics.kind(Event(event, desc)).put(map ?: mutableMapOf()))
            }

            override fun onLaunch(activity: Activity, isFirstOpen: Boolean) {
                com.meta.router.ModulesMgr.get(com.meta.router.interfaces.base.analytics.CpaModule::class.java)
                    .report(activity,isFirstOpen)
                com.meta.router.ModulesMgr.get(com.meta.router.interfaces.func.analyticsfunc.TrackingModule::class.java)
                    .init(isFirstOpen)

            }
        }
    }
    /**
     * Created on first use, so MMKV must already be initialised by then. It is internal so that
     * MmkvStorage can read and write it.
     */
    internal val BBMMKV by lazy {
        MMKV.mmkvWithID("BB_MMKV_ID")
    }
    private val bbHelper by lazy {
        MmkvStorage()
    }
    val EVENT_LAUNCH_FROM_ICON = Event("app_launch_from_icon", "App从桌面启动")
    /**
     * The map can refer to the const values declared below because const vals are inlined at
     * compile time. Its "bb_param_force_lock" entry is always "1".
     */
    private val params by lazy {
        mutableMapOf(
            "bb_param_game_pkg" to BB_INNER_GAME_PKG,
            "bb_param_unlock_condition" to BB_APP_UNLOCK_NUM,
            "bb_param_force_lock" to "1"
        )
    }
    internal const val BB_INNER_GAME_PKG = "com.ktale.antistress.oddlysatisfying"
    internal const val BB_APP_UNLOCK_NUM = "50"
    private val gson = Gson()
    /**
     * Holds the listener from the most recent onInstall. A newer install request replaces it, so
     * progress from an earlier install goes to the newer listener.
     */
    private var gameActionListener: GameActionListener?=null


    /**
     * Rechecks readiness of the "business" plugin on the main looper, once per second, until it is
     * ready. It then launches the bundled game, records success or failure, and finishes the
     * activity.
     */
    private fun gotoGame(activity: Activity, bean: ResIdBean) {
        ApiCore.getContextByName("business");
        Handler(Looper.getMainLooper(), Handler.Callback {
            if (ApiCore.isPluginReady("business")) {

                ApiCore.get(IPlayApi::class.java)
                    .launchApp(activity, BB_INNER_GAME_PKG, bean, false) { success ->
                        if (success) {
                            BBEvent.send(
                                BBEvent.launchSuccessEvent(),
                                mutableMapOf("packagename" to BB_INNER_GAME_PKG)
                            )
                        } else {
                            BBEvent.send(
                                BBEvent.launchFailEvent(),
                                mutableMapOf("packagename" to BB_INNER_GAME_PKG)
                            )
                        }
                        // The activity finishes whether or not the launch succeeded.
                        activity.finish()
                    }

                // 游戏插件已就绪，可使用
            } else {
                // it.target is this same Handler, so message 0 comes back here after 1000 ms and
                // the check repeats.
                it.target.sendEmptyMessageDelayed(0, 1000)
            }
            return@Callback false
        }).sendEmptyMessage(0)
    }

    /**
     * Unlike gotoGame, this waits through ApiCore.asyncRun. If the API arrives as null, nothing
     * launches, no event is sent and the activity stays open.
     */
    internal fun asyncGotoGame(activity: Activity, bean: ResIdBean) {
        ApiCore.asyncRun(IPlayApi::class.java) { iPlayApi: IPlayApi? ->
            iPlayApi?.launchApp(
                activity, BB_INNER_GAME_PKG, bean, false
            ) { success ->
                if (success) {
                    BBEvent.send(
                        BBEvent.launchSuccessEvent(),
                        mutableMapOf("packagename" to BB_INNER_GAME_PKG)
                    )
                } else {
                    BBEvent.send(
                        BBEvent.launchFailEvent(),
                        mutableMapOf("packagename" to BB_INNER_GAME_PKG)
                    )
                }
                activity.finish()
            }

        }

    }

    private fun goBack2App() {

        // The flag is written before navigating home, so it is already set when the home screen
        // opens.
        MetaKV.putBoolean("BBToMeta", true) //返回置标志位
        ApiCore.get(IHomeModuleWithHost::class.java).goHomeRecommend(LibApp.context)
        GlobalScope.launch(Dispatchers.Main) {
        }
    }
    @JvmStatic
    @ApplicationDelegate(timing = ApplicationTiming.AFTER_CREATED)
    fun onApplication(application: Application){
        // The go-back callback is registered before the application is passed on, so it exists by
        // the time the SDK sees the application.
        MetaGame.get().registerMetaGameCall(object : MetaGameCall {
            override fun onGoBack() {
                goBack2App()
            }
        })
        MetaGame.get().onApplication(application)
    }
    @JvmStatic
    @ActivityDelegate(timing = ActivityTiming.PAUSE)
    fun onPause(activity: Activity){
        MetaGame.get().onPause(activity)
    }
    @JvmStatic
    @ActivityDelegate(timing = ActivityTiming.RESUME)
    fun onResume(activity: Activity){
        MetaGame.get().onResume(activity)
    }
    /**
     * Result 0 launches the bundled game and result 1 runs callback. Any other code does neither,
     * which leaves the caller waiting with no further action.
     */
    fun dispatch(activity: Activity, callback : ()->Unit){
        MetaGame.getDispatcher().dispatch(activity, object : JumpCallback {
            override fun onResult(code: Int) {
                when(code){
                    0 ->{// 需要拉起游戏
                        // The bean is saved as JSON under the key prefix plus the game package
                        // before the launch. This makes it available under that key once the game
                        // runs.
                        val resIdBean = ResIdBean.newInstance().setCategoryID(985)
                        MetaKV.putString(ResIdBean.getKeyPrefix() + BB_INNER_GAME_PKG, gson.toJson(resIdBean))
                        asyncGotoGame(activity, resIdBean)
                    }
                    1 ->{
                        callback()
                    }
                }
            }
        })
    }
    /**
     * Lets the SDK check installs through MetaCore, request installs (which go to gameInstall),
     * and run background work through ImageLoader.execute.
     */
    fun hostInit(){
        L.d(TAG, "GameDelegate-prepareGame")
        MetaGame.getGameManager().prepareGame(object : GameDelegate{
            override fun isInstall(pkg: String): Boolean {
                return MetaCore.get().isAppInstalled(pkg).apply {
                    L.d(TAG, "GameDelegate-isInstall", pkg, this)
                }
            }

            override fun onInstall(pkg: String, filePath: String, listener: GameActionListener) {
                L.d(TAG, "GameDelegate-onInstall", pkg, filePath)
                // The listener must be stored before gameInstall runs, because that method's
                // bridge callback reports progress and completion only through this field.
                gameActionListener = listener
                gameInstall(pkg, filePath)
            }

            override fun runTask(callback: () -> Unit) {
                ImageLoader.execute(callback)
            }
        })
    }


    /**
     * Installs the game through MetaCore and relays its "onProgress" and "onComplete" callbacks to
     * gameActionListener. A failed attempt calls this method again with the same arguments until
     * the retry limit is reached.
     */
    internal fun gameInstall(pkg: String, filePath:String) {
        L.d(TAG, "GameDelegate-gameInstall", pkg, filePath)

        MetaCore.get().prepareAppFromAssets(pkg, filePath, false, object : BridgeCallback {
            override fun on(s: String?, args: Array<Any?>?): Unit? {
                L.d(TAG, "prepareAppFromAssets", s,Arrays.toString(args))
                return when (s) {
                    "onProgress" -> {
                        args?.let{
                            // "onProgress" is expected to carry a Float as its first argument. It
                            // is passed on to the listener unchanged.
                            gameActionListener?.onProgress(it[0] as Float)
                        }
                    }
                    "onComplete" -> {
                        // Null args count as failure. Otherwise the first argument must be a
                        // Boolean.
                        val result = args != null && args[0] as Boolean
                        if(!result){
                            // Example: after three failed retries cRetryTimes is 3, so 3 < 3 is
                            // false, the count resets and onComplete(0f, false) is sent.
                            if(cRetryTimes < maxRetryTimes){
                                cRetryTimes++
                                gameInstall(pkg, filePath)
                            }else{
                                cRetryTimes = 0
                                gameActionListener?.onComplete(0f, false)
                            }
                        }else{
                            cRetryTimes = 0
                            gameActionListener?.onComplete(1f, true)
                        }
                    }
                    else -> Unit
                }
            }
        })

    }

    fun init(application: Application){
        // The config is a shared singleton, and every adapter is set on it before MetaGame.init
        // receives it.
        val config = MetaGameConfig.getInstance().apply {
            setTrackChannelStrategy(1)
            setChannel(ChannelUtil.getChannel())
            setCommonParam(params)
            setHttpConfig(httpIntercept)
            setLockConfig(lockHelper)
            setAnalyticsListener(bbListener)
            setGameHelper(bbHelper)
        }
        MetaGame.init(application, config)
        Analytics.registerInterceptor(PageNameInterceptor)
    }
}
