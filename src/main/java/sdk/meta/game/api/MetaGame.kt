/*
 * SDK entry point: init stores the application and config that every other part reads, so it must
 * run first. The singleton forwards application and activity lifecycle to MetaGameHelperImpl and
 * maps its click callback to the host's onGoBack. Dispatcher reports launches, and GameManager
 * installs the configured game through the host's GameDelegate.
 */
package sdk.meta.game.api

import android.app.Activity
import android.app.Application
import com.meta.bb.sdk.impl.MetaGameHelperImpl
import com.meta.box.GameDelegate
import meta.bb.shared.core.holder.SdkHolder
import meta.bb.shared.core.log.BBLog
import sdk.meta.game.api.callback.JumpCallback
import sdk.meta.game.api.callback.MetaGameCall

class MetaGame private constructor() {
    private val gameHelper = MetaGameHelperImpl()

    fun registerMetaGameCall(call: MetaGameCall) {
        gameHelper.setMetaGameCall(object : meta.bb.shared.core.game.MetaGameCall {
            override fun onMetaClickCallback() = call.onGoBack()
        })
    }

    fun onApplication(application: Application) = gameHelper.init(application)

    fun onResume(activity: Activity) = gameHelper.onResume(activity)

    fun onPause(activity: Activity) = gameHelper.onPause(activity)

    object Dispatcher {
        private const val KEY_FIRST_OPEN = "bb_first_open"

        // Reports the launch, then answers 0 (open the game) while the skip-lock-page model is on, else 1.
        fun dispatch(activity: Activity, callback: JumpCallback) {
            val helper = config.gameHelper
            // The flag is written false right after it reads true, before the launch is reported,
            // so only a dispatch that finds it unset counts as a first open.
            val isFirstOpen = helper.getValue(KEY_FIRST_OPEN, true, Boolean::class.java)
            if (isFirstOpen) {
                helper.putValue(KEY_FIRST_OPEN, false, Boolean::class.java)
            }
            config.analyticsListener.onLaunch(activity, isFirstOpen)
            callback.onResult(if (SdkHolder.isSkipLockPageModel()) 0 else 1)
        }
    }

    object GameManager {
        // Installs the bundled game through the host when it is not installed yet.
        fun prepareGame(delegate: GameDelegate) = delegate.runTask {
            // A missing entry becomes the text "null" through toString, so the install check runs
            // on that name rather than failing.
            val pkg = SdkHolder.getConfigData()["bb_param_game_pkg"].toString()
            if (!delegate.isInstall(pkg)) {
                // The path is the package name plus .apk, so missing.game gives missing.game.apk;
                // the listener only logs progress and the result.
                delegate.onInstall(pkg, "$pkg.apk", object : GameActionListener {
                    override fun onProgress(progress: Float) = BBLog.i("BB-GameManager: install $pkg progress $progress")

                    override fun onComplete(progress: Float, success: Boolean) =
                        BBLog.i("BB-GameManager: install $pkg complete $progress success=$success")
                })
            }
        }
    }

    companion object {
        private val instance = MetaGame()
        /**
         * Reading application or config before init throws UninitializedPropertyAccessException.
         */
        internal lateinit var application: Application
        internal lateinit var config: MetaGameConfig

        /**
         * A second call replaces both values; the singleton and its helper already exist from
         * class load.
         */
        @JvmStatic
        fun init(application: Application, config: MetaGameConfig) {
            this.application = application
            this.config = config
        }

        @JvmStatic
        fun get() = instance

        @JvmStatic
        fun getDispatcher() = Dispatcher

        @JvmStatic
        fun getGameManager() = GameManager
    }
}
