package com.evretra.bls.uilib.widget.expression.util

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import expression.ExpressionCache

/**
 * Text view that shows expression names in comment text as their images.
 */
class BlExpressionTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun setContent(content: String?) {
        setTextEmoji(content)
    }

    /** Shows [content] with its expressions drawn; spans already on [content] are kept. */
    fun setTextEmoji(content: CharSequence?) {
        if (content.isNullOrEmpty()) {
            text = content
            return
        }
        val out = SpannableStringBuilder(ExpressionCache.getInstance().parseText(content.toString()))
        if (content is Spanned && out.length == content.length) {
            TextUtils.copySpansFrom(content, 0, content.length, null, out, 0)
        }
        text = out
    }
}
