/*
 * Makes the ellipsis of an EllipsisTextView clickable: a click calls the view's
 * ellipsisClickListener when one is set, and the span's text takes the view's ellipsisColor.
 */
package com.evretra.bls.uilib.widget

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

internal class EllipsisSpan(private val textView: EllipsisTextView) : ClickableSpan() {
    override fun onClick(widget: View) {
        val listener = textView.ellipsisClickListener
        listener?.onEllipsisClick()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = textView.ellipsisColor
    }
}
