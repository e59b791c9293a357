/*
 * Builds a fixed three-part row in code: a label, a value and an action text, each at 14 sp, with
 * only the action view taking taps.
 */
package com.evretra.bls.uilib.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.listener.ClickDispatcher
import com.evretra.bls.uilib.R

/**
 * A row with a label, a value and an action text at the end (for example "Copy").
 */
class TwoTextWithActionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Colours mark each role: font_c2 for the label, font_c1 for the value, status_link for the
     * action.
     */
    val labelView = TextView(context).apply {
        textSize = 14f
        setTextColor(context.getColor(R.color.font_c2))
    }
    val valueView = TextView(context).apply {
        textSize = 14f
        setTextColor(context.getColor(R.color.font_c1))
    }
    val actionView = TextView(context).apply {
        textSize = 14f
        setTextColor(context.getColor(R.color.status_link))
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(labelView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Zero width with weight 1 lets the value take whatever space the label and action leave,
        // which pins the action to the end; its 24 start margin is in pixels.
        addView(valueView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = 24 })
        addView(actionView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        actionView.setOnClickListener(ClickDispatcher(this, 7))
    }

    /**
     * A null argument empties that view's text.
     */
    fun setTexts(label: CharSequence?, value: CharSequence?, action: CharSequence?) {
        labelView.text = label
        valueView.text = value
        actionView.text = action
    }
}
