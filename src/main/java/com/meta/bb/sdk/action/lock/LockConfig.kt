/*
 * Unlock is on only when a lock config exists and its setting toggle reads true.
 */
package com.meta.bb.sdk.action.lock

import sdk.meta.game.api.MetaGame

object LockConfig {
    val isUnlockEnabled: Boolean
        get() = MetaGame.config.lockConfig?.let { MetaGame.config.gameHelper.getToggleValue(it.getSettingKey(), false) } ?: false
}
