package com.evretra.bls.news.evritro.view

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A symbol name in an outlined, rounded box; the chosen one is drawn bold with a stronger
 * outline.
 */
class SymbolChipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    private val box = GradientDrawable().apply {
        cornerRadius = 4 * resources.displayMetrics.density
    }

    init {
        background = box
    }

    fun setStrokeColor(color: Int) {
        box.setStroke((resources.displayMetrics.density).toInt().coerceAtLeast(1), color)
        invalidate()
    }

    var isBold: Boolean = false
        set(value) {
            field = value
            setTypeface(null, if (value) Typeface.BOLD else Typeface.NORMAL)
        }
}
