/*
 * Supplies the lock-tabs key and the setting key read as a toggle.
 */
package sdk.meta.game.api.config.lock

interface LockConfig {
    fun getLockTabsKey(): String
    fun getSettingKey(): String
}
