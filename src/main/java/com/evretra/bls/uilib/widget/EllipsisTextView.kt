package com.evretra.bls.uilib.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that cuts its text with an ellipsis to what fits its lines at [viewWidth].
 */
class EllipsisTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /** The width the text is fitted to; 0 until the view is measured, when the text is shown whole. */
    var viewWidth = 0

    fun setEllipsisText(text: String?) {
        val width = viewWidth - paddingLeft - paddingRight
        if (text == null || width <= 0) {
            setText(text)
            return
        }
        val lines = if (maxLines in 1 until Int.MAX_VALUE) maxLines else 1
        setText(TextUtils.ellipsize(text, paint, width.toFloat() * lines, TextUtils.TruncateAt.END))
    }
}
