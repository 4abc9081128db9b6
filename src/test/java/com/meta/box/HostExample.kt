/*
 * Drives BBHelper the way a host would under Robolectric. HostApp starts it and forwards every
 * activity's resume and pause, and GameApp reports the game package so start-up runs as it would
 * in the game's process. The companion's helpers, shared with BBHelperTest, wait for background
 * and main-looper work, launch and tap activities, count touches that reach the game and find the
 * float view. walk prints each stage, from install and first dispatch to the float view's click
 * and a second dispatch.
 */
package com.meta.box

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import com.meta.analytics.Analytics
import com.meta.analytics.Event
import com.meta.bb.sdk.view.FloatConvertView
import com.meta.common.base.LibApp
import com.meta.common.mmkv.MetaKV
import com.meta.common.record.ResIdBean
import com.meta.loader.constant.HotfixEvent
import core.client.MetaCore
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowWindowManagerImpl
import sdk.meta.util.ImageLoader
import java.util.concurrent.CountDownLatch

// Runs the program as the host app would: `mvn test -Dtest=HostExample [-Dbb_unlock_click_times=3,5]`.
@RunWith(RobolectricTestRunner::class)
@Config(application = HostExample.HostApp::class)
class HostExample {
    // The host's part: its Application and its delegate framework's calls.
    class HostApp : Application() {
        override fun onCreate() {
            super.onCreate()
            // Set first, since LibApp.context is lateinit and reading it earlier throws.
            LibApp.context = this
            BBHelper.init(this)
            BBHelper.onApplication(this)
            BBHelper.hostInit()
            registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
                override fun onActivityResumed(activity: Activity) = BBHelper.onResume(activity)
                override fun onActivityPaused(activity: Activity) = BBHelper.onPause(activity)
                override fun onActivityCreated(activity: Activity, state: Bundle?) = Unit
                override fun onActivityStarted(activity: Activity) = Unit
                override fun onActivityStopped(activity: Activity) = Unit
                override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) = Unit
                override fun onActivityDestroyed(activity: Activity) = Unit
            })
        }
    }

    // The game's process, as the host's engine hands it to BBHelper.onApplication.
    class GameApp : Application() {
        override fun getPackageName() = BBHelper.BB_INNER_GAME_PKG
    }

    companion object {
        /**
         * The latch task joins the end of the single ImageLoader thread's queue, so await returns
         * only after everything queued before it has run.
         */
        fun waitForTasks() = CountDownLatch(1).also { latch -> ImageLoader.execute { latch.countDown() } }.await()

        /**
         * Runs main-looper work that is due, which Robolectric otherwise leaves queued.
         */
        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        fun launchActivity(): Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        /**
         * Sends a down and then an up at the decor view's centre through the activity, as a real
         * tap would, then idles so any follow-up work runs.
         */
        fun tap(activity: Activity) {
            val root = activity.window.decorView
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, root.width / 2f, root.height / 2f, 0))
            }
            idle()
        }

        // Gives the game a content view and answers how many touch-downs reached it.
        fun countGameTouches(game: Activity): () -> Int {
            var touches = 0
            // Consumes every touch but counts only downs, so the count equals the taps that got
            // past the overlay.
            game.setContentView(View(game).apply { setOnTouchListener { _, e -> if (e.action == MotionEvent.ACTION_DOWN) touches++; true } })
            idle()
            // A closure over touches, so later calls include taps made after this one.
            return { touches }
        }

        /**
         * Only views added through the window manager count, which is how addToWindow attaches the
         * float view.
         */
        fun floatView(activity: Activity) =
            (shadowOf(activity.windowManager) as ShadowWindowManagerImpl).views.filterIsInstance<FloatConvertView>().firstOrNull()

        @BeforeClass
        @JvmStatic
        fun logToStdout() {
            System.setProperty("robolectric.logging", "stdout")
        }
    }

    @Test
    fun walk() {
        waitForTasks()
        println("== install: game installed = ${MetaCore.get().isAppInstalled(BBHelper.BB_INNER_GAME_PKG)}")

        val launcher = launchActivity()
        BBHelper.dispatch(launcher) { println("app callback runs") }
        idle()
        val bean = MetaKV.mmkv.getString(ResIdBean.getKeyPrefix() + BBHelper.BB_INNER_GAME_PKG, null)
        println("== first dispatch: launch activity finishing = ${launcher.isFinishing}, saved bean = $bean")

        println("== the game's process starts")
        BBHelper.onApplication(GameApp())
        val game = launchActivity()
        val gameTouches = countGameTouches(game)
        var taps = 0
        // Stops at the first tap that shows the float view, capped at 1000 so a view that never
        // appears cannot loop forever.
        while (floatView(game) == null && taps < 1000) {
            tap(game)
            taps++
        }
        println("== $taps taps, ${gameTouches()} reached the game; float view shown = ${floatView(game) != null}")

        // With no float view the click is skipped and BBToMeta prints false.
        floatView(game)?.performClick()
        idle()
        println("== float view tapped: BBToMeta = ${MetaKV.mmkv.getBoolean("BBToMeta", false)}")

        HotfixEvent.sendByQueue(Analytics.kind(Event("play_game", "玩游戏的时间")).put(mapOf("packageName" to BBHelper.BB_INNER_GAME_PKG)))

        BBHelper.dispatch(launchActivity()) { println("== second dispatch: the app's own callback runs") }
        idle()
    }
}
