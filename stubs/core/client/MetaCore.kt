// Host stand-in for the app engine: an app is installed when its apk stands in the app's files.
package core.client

import bridge.base.BridgeCallback
import com.meta.common.base.LibApp
import java.io.File
import java.io.IOException

class MetaCore private constructor() {
    private fun apk(pkg: String) = File(LibApp.context.filesDir, "$pkg.apk")

    fun isAppInstalled(pkg: String) = apk(pkg).exists()

    fun prepareAppFromAssets(pkg: String, assetName: String, isUpdate: Boolean, callback: BridgeCallback) {
        val done = try {
            LibApp.context.assets.open(assetName).use { input ->
                val total = input.available().coerceAtLeast(1)
                var copied = 0
                apk(pkg).outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    while (true) {
                        val n = input.read(buffer)
                        if (n < 0) break
                        output.write(buffer, 0, n)
                        copied += n
                        callback.on("onProgress", arrayOf(minOf(1f, copied.toFloat() / total)))
                    }
                }
            }
            true
        } catch (e: IOException) {
            false
        }
        callback.on("onComplete", arrayOf(done))
    }

    companion object {
        private val instance = MetaCore()

        @JvmStatic
        fun get() = instance
    }
}
