/*
 * Reads common parameters, remote toggles and the stored skip-lock-page flag through MetaGame's
 * config.
 */
package meta.bb.shared.core.holder

import meta.bb.shared.core.game.GameHelper
import sdk.meta.game.api.MetaGame

object SdkHolder {
    private const val KEY_SKIP_LOCK_PAGE_MODEL = "bb_skip_lock_page_model"

    fun getConfigData() = MetaGame.config.commonParam

    // Remote parameters are read from the host's toggles.
    fun getGameHelper(): GameHelper = object : GameHelper {
        override fun getConfigParam(key: String, default: String) = MetaGame.config.gameHelper.getToggleValue(key, default)
    }

    // On while the lock is forced, until set off.
    fun isSkipLockPageModel() = MetaGame.config.gameHelper.getValue(
        KEY_SKIP_LOCK_PAGE_MODEL, getConfigData()["bb_param_force_lock"] == "1", Boolean::class.java
    )

    /**
     * Uses the key that isSkipLockPageModel reads. That read's default is true only when
     * bb_param_force_lock is the string "1", so an Int 1 or a missing entry gives false.
     */
    fun setSkipLockPageModel(skip: Boolean) =
        MetaGame.config.gameHelper.putValue(KEY_SKIP_LOCK_PAGE_MODEL, skip, Boolean::class.java)
}
