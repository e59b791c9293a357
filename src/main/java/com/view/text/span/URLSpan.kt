/*
 * Link span with no URL whose text keeps its colour and shows no underline or highlight.
 */
package com.view.text.span

import android.graphics.Color
import android.text.TextPaint

internal class URLSpan protected constructor() : android.text.style.URLSpan(null as String?) {

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
        ds.bgColor = Color.TRANSPARENT
    }
}
