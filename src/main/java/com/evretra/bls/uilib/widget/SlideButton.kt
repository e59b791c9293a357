/*
 * Wraps the library switch so that one listener hears the new on/off state after the base class
 * has handled each change.
 */
package com.evretra.bls.uilib.widget

import android.content.Context
import android.util.AttributeSet

/**
 * The bls modules' on/off switch; tells its listener the new state after every change.
 */
class SlideButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.switchStyle
) : ct4.lib.ui.widget.SlideButton(context, attrs, defStyleAttr) {

    interface OnCheckedChangeListener {
        fun onCheckedChanged(isOpen: Boolean)
    }

    private var listener: OnCheckedChangeListener? = null

    /**
     * The base handler runs first, so the listener sees the switch already updated; with no
     * listener set the change goes unreported.
     */
    override fun onStateChanged(checked: Boolean) {
        super.onStateChanged(checked)
        listener?.onCheckedChanged(checked)
    }

    fun setOnCheckedListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }
}
