/*
 * Shows comment text after running it through the shared ExpressionCache parser, so the parser's
 * result, not the raw string, is what appears.
 */
package com.evretra.bls.market.detail.comment.view

import android.content.Context
import android.util.AttributeSet
import com.evretra.bls.uilib.widget.GoogleTextView
import expression.ExpressionCache

class ContentAndImageView : GoogleTextView {


    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )


    /**
     * Replaces the whole text on each call; nothing from earlier content is kept.
     */
    fun setContent(content: String) {
        val expressionParser = ExpressionCache.getInstance()
        this.setText(expressionParser.parse(content))
    }
}
