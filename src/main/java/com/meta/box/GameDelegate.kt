/*
 * Host hooks: check an install, install with progress reports, run a task.
 */
package com.meta.box

import sdk.meta.game.api.GameActionListener

interface GameDelegate {
    fun isInstall(pkg: String): Boolean
    fun onInstall(pkg: String, filePath: String, listener: GameActionListener)
    fun runTask(callback: () -> Unit)
}
