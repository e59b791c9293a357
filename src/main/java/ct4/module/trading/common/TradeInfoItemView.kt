/*
 * Builds a horizontal row of two 12sp texts in code. The title is read once from the tiv_title
 * attribute and takes the spare width, while the value sits at the end and is the only part
 * setValue changes.
 */
package ct4.module.trading.common

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import ct4.module.trading.R

/**
 * One "title .... value" line of an order's details; the title comes from app:tiv_title.
 */
class TradeInfoItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleView = TextView(context).apply { textSize = 12f }
    private val valueView = TextView(context).apply {
        textSize = 12f
        gravity = Gravity.END
    }

    init {
        orientation = HORIZONTAL
        // The title is read only here; a missing attribute leaves it empty.
        val a = context.obtainStyledAttributes(attrs, R.styleable.TradeInfoItemView)
        titleView.text = a.getString(R.styleable.TradeInfoItemView_tiv_title)
        a.recycle()
        // Zero width with weight 1 lets the title fill whatever the value leaves, pushing the
        // value to the right edge.
        addView(titleView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(valueView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setValue(value: String?) {
        valueView.text = value
    }
}
