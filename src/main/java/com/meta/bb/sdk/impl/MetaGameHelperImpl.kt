/*
 * Watches the configured game's activities and shows a floating view once a tap count passes a
 * threshold picked at init. init draws that threshold from a "min,max" range and reports it.
 * onResume either re-shows the float view, when the saved flag says it was shown before, or lays a
 * full-size TransCountView over the decor view, whose count feeds unlockCallback. onPause detaches
 * them. init must run before the lifecycle calls, because runIfGameMatches reads the lateinit
 * currentPackageName.
 */
package com.meta.bb.sdk.impl

import android.app.Activity
import android.app.Application
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import com.meta.bb.sdk.BBEvent
import com.meta.bb.sdk.action.lock.LockConfig
import com.meta.bb.sdk.util.BBConfig
import com.meta.bb.sdk.view.BaseFloatViewGroup
import com.meta.bb.sdk.view.FloatConvertView
import com.meta.bb.sdk.view.TransCountView
import meta.bb.shared.core.game.GameHelper
import meta.bb.shared.core.game.MetaGameCall
import meta.bb.shared.core.game.MetaGameHelper
import meta.bb.shared.core.holder.SdkHolder
import meta.bb.shared.core.log.BBLog
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

class MetaGameHelperImpl : MetaGameHelper {

    private var transCountView: TransCountView? = null
    /**
     * Held weakly so this helper does not keep a finished activity alive, and unlockCallback may
     * find it already cleared.
     */
    private var activityRef: WeakReference<Activity>? = null
    private var floatView: FloatConvertView? = null
    private var metaGameCall: MetaGameCall? = null

    /**
     * Stored in shared preferences, so once set the flag outlives the process and later resumes go
     * straight to the float view.
     */
    object FloatViewConfig : BBConfig() {
        fun isFloatViewShown(): Boolean = getSharedPreferencesBoolean("bb_save_show_float_view")
        fun markFloatViewShown() {
            putSharedPreferencesBoolean("bb_save_show_float_view", true)
        }
    }

    private val unlockHandled = AtomicBoolean(false)
    /**
     * Replaced in init; 50 applies only until then.
     */
    private var clickThreshold = 50
    private lateinit var currentPackageName: String
    private val helper: GameHelper? by lazy { SdkHolder.getGameHelper() }

    /**
     * Receives the running tap count from TransCountView; nothing happens until the count is
     * strictly greater than the threshold.
     */
    private val unlockCallback: (Int) -> Unit = { clickCount ->
        BBLog.i("BB-GAMEHelper:点击次数:$clickCount")
        if (clickCount > clickThreshold) {
            if (!FloatViewConfig.isFloatViewShown()) {
                // Saved before showing, so every later onResume takes the float-view branch even
                // if this show fails.
                FloatViewConfig.markFloatViewShown()
                if (!unlockHandled.get()) {
                    unlockHandled.set(true)
                    // If the weak reference was cleared, nothing is shown now; the saved flag
                    // still makes the next onResume show it.
                    activityRef?.get()?.let { showFloatView(it) }
                }
            }
        }
    }

    override fun init(application: Application) {
        // The value read here is only the fallback used when the remote range is missing or
        // malformed.
        val configCondition = SdkHolder.getConfigData()["bb_param_unlock_condition"].toString().toInt()
        this.currentPackageName = application.packageName
        // 上报锁定状态
        BBEvent.onEvent(BBEvent.getShowLockPage(), mutableMapOf("lock" to LockConfig.isUnlockEnabled))
        clickThreshold = pickRandomThreshold(configCondition)
        // 上报随机的点击阈值
        BBEvent.onEvent(BBEvent.getShowClickEvent(), mutableMapOf("num" to clickThreshold))
    }

    /**
     * For example "10,20" gives 10 plus a truncated value in 0 to 10, so a result from 10 to 20
     * inclusive.
     */
    private fun pickRandomThreshold(default: Int): Int {
        return try {
            val remote = if (LockConfig.isUnlockEnabled) {
                helper?.getConfigParam(
                    "bb_unlock_click_times",
                    "${default},${default}"
                )
            } else {
                helper?.getConfigParam(
                    "bb_unlock_click_times",
                    "${default},${default}"
                )
            } ?: "${default},${default}"
            // 区间格式为“最小,最大”，在其中随机一个数
            val range = remote.split(",")
            // A value with no comma or with non-numeric parts throws, and the catch returns
            // default.
            val min = range[0].toInt()
            val max = range[1].toInt()
            // 生成一个随机数
            min + (Math.random() * (max - min + 1)).toInt()
        } catch (e: Throwable) {
            default
        }
    }

    private fun removeFloatView(activity: Activity) {
        try {
            floatView?.removeFromWindow(activity.windowManager)
        } catch (e: Throwable) {
        }
    }

    private fun showFloatView(activity: Activity) {
        // Shown only while skip-lock-page mode is on; a tap below turns that mode off, so later
        // calls return here.
        if (!SdkHolder.isSkipLockPageModel()) {
            return
        }
        try {
            // Created once and reused, so one click action stays registered across resumes.
            if (floatView == null) {
                floatView = FloatConvertView(activity)
                floatView?.setFloatAction(object : BaseFloatViewGroup.FloatAction {
                    override fun onClick() {
                        this@MetaGameHelperImpl.metaGameCall?.onMetaClickCallback()
                        SdkHolder.setSkipLockPageModel(false)
                        BBEvent
                            .onEvent(BBEvent.getShowOpenClickEvent())
                    }
                })
            }
            BBEvent
                .onEvent(BBEvent.getShowFloatEvent())
            // Attached through the passed activity's window manager and detached through it in
            // removeFloatView.
            floatView?.addToWindow(activity.windowManager)
        } catch (t: Throwable) {
            BBLog.e(t)
        }
    }

    override fun onResume(activity: Activity) {
        // Updated before the package check, so unlockCallback always targets the most recently
        // resumed activity.
        activityRef = WeakReference(activity)
        runIfGameMatches {
            if (FloatViewConfig.isFloatViewShown()) {
                showFloatView(activity)
            } else {
                if (transCountView == null) {
                    transCountView = TransCountView(activity)
                    transCountView?.setCallback(unlockCallback)
                }
                // Spans the whole decor view so taps anywhere on screen reach the counter.
                transCountView?.let {
                    activity.window.decorView.let { root ->
                        (root as ViewGroup).addView(it, ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT))
                    }
                }
            }
        }
    }

    private fun getGamePackage(): String =
        SdkHolder.getConfigData()["bb_param_game_pkg"].toString()

    // 仅当当前应用是配置的游戏包时执行，执行中的异常被忽略
    private fun runIfGameMatches(doAction: () -> Unit) {
        // Both sides are strings; a missing config entry becomes the text "null" and never matches
        // a real package name.
        if (getGamePackage() == currentPackageName) {
            try {
                doAction()
            } catch (e: Throwable) {
            }
        }
    }

    override fun setMetaGameCall(call: MetaGameCall) {
        BBLog.i("BB-GAMEHelper:onMetaGameCall：$call")
        this.metaGameCall = call
    }

    override fun onPause(activity: Activity) {
        runIfGameMatches {
            // Detaches only when the flag is set, matching the branch onResume took.
            if (FloatViewConfig.isFloatViewShown()) {
                removeFloatView(activity)
            }
            transCountView?.let {
                activity.window.decorView.let { root ->
                    (root as ViewGroup).removeView(it)
                }
            }
        }
    }
}
