// Host stand-in: the host's event queue; sends each event as it comes.
package com.meta.loader.constant

import com.meta.analytics.Analytics

object HotfixEvent {
    fun sendByQueue(builder: Analytics.Builder) = builder.send()
}
