// Host stand-in: the host's lock keys.
package com.meta.lock.utils

object LockUtil {
    const val KEY_LOCK_BOTTOM_TABS = "lock_bottom_tabs"
}
