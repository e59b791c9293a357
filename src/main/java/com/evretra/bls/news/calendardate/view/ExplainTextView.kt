package com.evretra.bls.news.calendardate.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.StaticLayout
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.evretra.bls.news.R

/**
 * A text cut to [collapsedLines] lines that ends in a "More" link when it is longer; the link
 * calls the listener set with [setOnMoreListener].
 */
class ExplainTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    /** The width the text is laid out for; 0 before the view has been measured. */
    var contentWidth = 0
    var collapsedLines = 3
    private var onMore: (() -> Unit)? = null

    init {
        movementMethod = LinkMovementMethod.getInstance()
        highlightColor = Color.TRANSPARENT
    }

    fun setOnMoreListener(listener: () -> Unit) {
        onMore = listener
    }

    fun showContent(content: String) {
        val width = (if (contentWidth > 0) contentWidth else width) - paddingLeft - paddingRight
        if (width <= 0) {
            text = content
            return
        }
        val layout = StaticLayout.Builder.obtain(content, 0, content.length, paint, width)
            .setLineSpacing(lineSpacingExtra, lineSpacingMultiplier)
            .build()
        if (layout.lineCount <= collapsedLines) {
            text = content
            return
        }
        val more = context.getString(R.string.news_more)
        val suffix = "\u2026 $more"
        var end = layout.getLineEnd(collapsedLines - 1)
        // Shortens the last line until the suffix fits on it.
        val lastStart = layout.getLineStart(collapsedLines - 1)
        while (end > lastStart &&
            paint.measureText(content, lastStart, end) + paint.measureText(suffix) > width
        ) end--
        val builder = SpannableStringBuilder(content.substring(0, end).trimEnd()).append(suffix)
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onMore?.invoke()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = context.getColor(R.color.bnews_accent)
                ds.isUnderlineText = false
            }
        }, builder.length - more.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text = builder
    }
}
