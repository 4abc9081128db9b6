/*
 * Robolectric tests of BBHelper in the HostExample host app, with one interceptor recording every
 * analytics event and its parameters. Before each test, queued background work finishes, recorded
 * events are cleared and the skip-lock-page model is turned on. System properties that a test sets
 * are cleared again so they cannot leak into later tests.
 */
package com.meta.box

import android.app.Activity
import android.view.ViewGroup
import com.meta.analytics.Analytics
import com.meta.analytics.Event
import com.meta.bb.sdk.impl.MetaGameHelperImpl
import com.meta.bb.sdk.view.TransCountView
import com.meta.box.HostExample.Companion.countGameTouches
import com.meta.box.HostExample.Companion.floatView
import com.meta.box.HostExample.Companion.idle
import com.meta.box.HostExample.Companion.launchActivity
import com.meta.box.HostExample.Companion.tap
import com.meta.common.mmkv.MetaKV
import com.meta.common.record.ResIdBean
import com.meta.loader.constant.HotfixEvent
import core.client.MetaCore
import meta.bb.shared.core.holder.SdkHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import sdk.meta.analytics.Interceptor
import sdk.meta.analytics.InterceptorChain

@RunWith(RobolectricTestRunner::class)
@Config(application = HostExample.HostApp::class)
class BBHelperTest {
    companion object {
        private const val GAME = BBHelper.BB_INNER_GAME_PKG
        private val events = mutableListOf<Pair<String, Map<String, Any?>>>()

        init {
            Analytics.registerInterceptor(object : Interceptor {
                override fun intercept(chain: InterceptorChain) {
                    // Keeps the chain's live params map, not a copy, so keys that a later
                    // interceptor adds still show here.
                    events += chain.event().kind to chain.params()
                }
            })
        }

        /**
         * Latest event of that kind; throws NoSuchElementException when none was recorded.
         */
        private fun params(kind: String) = events.last { it.first == kind }.second

        private fun hasCountView(activity: Activity) =
            (activity.window.decorView as ViewGroup).let { root -> (0 until root.childCount).any { root.getChildAt(it) is TransCountView } }
    }

    @Before
    fun setUp() {
        // Lets work already queued on ImageLoader finish, so none of it lands inside this test.
        HostExample.waitForTasks()
        events.clear()
        SdkHolder.setSkipLockPageModel(true)
    }

    @Test
    fun startUpReportsLockStateAndThresholdDrawnFromRange() {
        // A range "3,5" must give a threshold from 3 to 5 inclusive; the toggle name matches
        // ChannelUtil.getSettingKey for channel "default" and an empty prefix.
        System.setProperty("bb_unlock_click_times", "3,5")
        System.setProperty("lock_setting_default", "true")
        BBHelper.onApplication(RuntimeEnvironment.getApplication())
        assertEquals(true, params("bb_show_lock_page")["lock"])
        assertTrue(params("bb_show_click_num")["num"] as Int in 3..5)

        System.clearProperty("lock_setting_default")
        // With that toggle cleared the lock is false, and both a single number and a non-numeric
        // bound fall back to a threshold of 50.
        for (bad in listOf("7", "a,9")) {
            System.setProperty("bb_unlock_click_times", bad)
            BBHelper.onApplication(RuntimeEnvironment.getApplication())
            assertEquals(false, params("bb_show_lock_page")["lock"])
            assertEquals(50, params("bb_show_click_num")["num"])
        }
        System.clearProperty("bb_unlock_click_times")
    }

    @Test
    fun firstDispatchSavesTheBeanLaunchesTheGameAndFinishes() {
        val activity = launchActivity()
        var appOpened = false
        // The callback records whether the app's own path ran; with the model on, dispatch must
        // launch the game instead.
        BBHelper.dispatch(activity) { appOpened = true }
        idle()
        assertFalse(appOpened)
        assertTrue(activity.isFinishing)
        // The launch bean is expected under res_id_ plus the game package, stored as JSON with
        // categoryID 985.
        assertEquals("{\"categoryID\":985}", MetaKV.mmkv.getString(ResIdBean.getKeyPrefix() + GAME, null))
        assertEquals(GAME, params("bb_launch_game_success")["packagename"])
        assertFalse(BBHelper.BBMMKV.getBoolean("bb_first_open", true))
    }

    @Test
    fun installCopiesTheGameAndRetriesAMissingAssetThreeTimes() {
        assertTrue(MetaCore.get().isAppInstalled(GAME))
        assertTrue(ShadowLog.getLogsForTag("BBLog").last().msg.endsWith("complete 1.0 success=true"))

        BBHelper.gameInstall("missing.game", "missing.game.apk")
        // Four attempts, one plus three retries, each logged under the BB-Helper: tag; completion
        // then reports failure at progress 0.0.
        assertEquals(4, ShadowLog.getLogsForTag("BB-Helper:").count { it.msg.startsWith("GameDelegate-gameInstall missing.game") })
        assertTrue(ShadowLog.getLogsForTag("BBLog").last().msg.endsWith("complete 0.0 success=false"))
        assertFalse(MetaCore.get().isAppInstalled("missing.game"))
    }

    @Test
    fun tapsPastTheThresholdInTheGameShowTheFloatViewAndReachTheGame() {
        // A range "2,2" fixes the threshold at 2: touch-downs 1 and 2 leave the float view hidden,
        // and the third shows it.
        System.setProperty("bb_unlock_click_times", "2,2")
        BBHelper.onApplication(HostExample.GameApp())
        // Cleared just after start-up, which is when the threshold is read.
        System.clearProperty("bb_unlock_click_times")
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val game = controller.get()
        val gameTouches = countGameTouches(game)
        assertTrue(hasCountView(game))
        repeat(2) { tap(game) }
        assertNull(floatView(game))
        tap(game)
        assertNotNull(floatView(game))
        // All three touches also reached the game, so the counter never consumes one.
        assertEquals(3, gameTouches())
        assertTrue(MetaGameHelperImpl.FloatViewConfig.isFloatViewShown())

        controller.pause()
        assertNull(floatView(game))
        assertFalse(hasCountView(game))
    }

    @Test
    fun noOverlayOutsideTheGamePackage() {
        MetaGameHelperImpl.FloatViewConfig.markFloatViewShown()
        val activity = launchActivity()
        assertFalse(hasCountView(activity))
        assertNull(floatView(activity))
    }

    @Test
    fun laterResumeShowsTheFloatViewWhoseTapGoesBackToTheApp() {
        BBHelper.onApplication(HostExample.GameApp())
        MetaGameHelperImpl.FloatViewConfig.markFloatViewShown()
        val game = Robolectric.buildActivity(Activity::class.java).setup()
        // Once shown before, the float view returns at once on resume and the counter is not
        // added.
        assertFalse(hasCountView(game.get()))
        floatView(game.get())!!.performClick()
        game.pause()
        idle()
        assertTrue(MetaKV.mmkv.getBoolean("BBToMeta", false))
        assertEquals(listOf("bb_show_float_view", "bb_click_open_app"), events.map { it.first }.takeLast(2))
        assertNull(floatView(launchActivity()))

        // The float-view click must have switched dispatch over: the app's callback runs and the
        // launcher stays open.
        var appOpened = false
        val launcher = launchActivity()
        BBHelper.dispatch(launcher) { appOpened = true }
        idle()
        assertTrue(appOpened)
        assertFalse(launcher.isFinishing)
    }

    @Test
    fun pageNameIsAddedOnlyToPlayTimeEventsOfTheGame() {
        fun send(kind: String, pkg: String): Map<String, Any?> {
            HotfixEvent.sendByQueue(Analytics.kind(Event(kind, "玩游戏的时间")).put(mapOf("packageName" to pkg)))
            return events.last().second
        }
        // pageName is added only for play_game from the game package; another package or another
        // kind gets none.
        assertEquals("BB大包游戏页面", send("play_game", GAME)["pageName"])
        assertNull(send("play_game", "other.game")["pageName"])
        assertNull(send("launch_game", GAME)["pageName"])
    }
}
