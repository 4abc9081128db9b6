/*
 * Counts touch-downs from 1 upward, never resetting, and hands each new count to the callback set
 * last.
 */
package com.meta.bb.sdk.view

import android.content.Context
import android.view.MotionEvent
import android.view.View

// A transparent view over the game: counts every touch-down and lets the touch through.
class TransCountView(context: Context) : View(context) {
    private var count = 0
    private var callback: ((Int) -> Unit)? = null

    fun setCallback(callback: (Int) -> Unit) {
        this.callback = callback
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            callback?.invoke(++count)
        }
        // False tells the parent the touch went unhandled, so it passes on to the views beneath.
        return false
    }
}
