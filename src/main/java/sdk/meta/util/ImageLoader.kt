/*
 * Runs tasks one at a time, in order, on one background thread.
 */
package sdk.meta.util

import java.util.concurrent.Executors

object ImageLoader {
    private val executor = Executors.newSingleThreadExecutor()

    fun execute(task: () -> Unit) = executor.execute(task)
}
