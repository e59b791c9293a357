package com.evretra.bls.uilib.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.ui.listeners.ViewClickHandler
import com.evretra.bls.uilib.R

/**
 * The arrow of a filter: points down while the filter is closed and up while it is open; a tap
 * flips it.
 */
class FilterArrowView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    var isOpen = false
        private set

    init {
        setImageResource(R.drawable.common_ic_arrow_left)
        rotation = 270f
        setOnClickListener(ViewClickHandler(this, 7))
    }

    fun setOpen(open: Boolean) {
        isOpen = open
        rotation = if (open) 90f else 270f
    }

    /** Opens the filter's choices: the arrow points up while they show. */
    fun showSelectDialog() {
        setOpen(true)
    }

    companion object {
        @JvmStatic
        fun changeDrawable(view: FilterArrowView) {
            view.setOpen(!view.isOpen)
        }
    }
}
