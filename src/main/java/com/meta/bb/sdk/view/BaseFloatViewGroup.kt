/*
 * Base for views that float over an activity in their own window. A click runs the FloatAction set
 * last, and add or remove is skipped when parent shows the view is already in or out.
 */
package com.meta.bb.sdk.view

import android.content.Context
import android.graphics.PixelFormat
import android.view.WindowManager
import android.widget.FrameLayout

open class BaseFloatViewGroup(context: Context) : FrameLayout(context) {
    interface FloatAction {
        fun onClick()
    }

    private var floatAction: FloatAction? = null

    init {
        setOnClickListener { floatAction?.onClick() }
    }

    fun setFloatAction(action: FloatAction) {
        floatAction = action
    }

    fun addToWindow(windowManager: WindowManager) {
        if (parent == null) {
            val wrap = WindowManager.LayoutParams.WRAP_CONTENT
            // Wrap-sized, translucent and not focusable, so keys, and touches outside the view,
            // still reach the activity below.
            windowManager.addView(this, WindowManager.LayoutParams(wrap, wrap, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT))
        }
    }

    fun removeFromWindow(windowManager: WindowManager) {
        if (parent != null) {
            windowManager.removeView(this)
        }
    }
}
