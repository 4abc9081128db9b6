/*
 * Gives the base float view its look only; clicks still run whatever FloatAction the caller sets.
 */
package com.meta.bb.sdk.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.widget.TextView

// Placeholder button that takes the player back into the app: a blue box, darker while pressed.
class FloatConvertView(context: Context) : BaseFloatViewGroup(context) {
    init {
        background = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_pressed), ColorDrawable(Color.rgb(13, 71, 161)))
            // The empty state set matches every state, so it must come after the pressed entry or
            // the pressed colour would never show.
            addState(intArrayOf(), ColorDrawable(Color.rgb(30, 136, 229)))
        }
        addView(TextView(context).apply {
            text = "Open App"
            setTextColor(Color.WHITE)
            setPadding(32, 16, 32, 16)
        })
    }
}
