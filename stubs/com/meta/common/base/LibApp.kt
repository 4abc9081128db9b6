// Host stand-in: the host's application context, set by its Application.
package com.meta.common.base

import android.content.Context

object LibApp {
    lateinit var context: Context
}
