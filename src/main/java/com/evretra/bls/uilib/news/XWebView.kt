package com.evretra.bls.uilib.news

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView that remembers the page scale the client last reported, so content heights can be
 * turned into pixels.
 */
open class XWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    private var pageScale = 1f

    fun setMScale(scale: Float) {
        pageScale = scale
    }

    fun getMScale(): Float = pageScale

    /** While true, drags do not scroll the page; the list the page sits in scrolls instead. */
    private var disallowScroller = false

    fun setDisallowScroller(disallow: Boolean) {
        disallowScroller = disallow
    }

    @android.annotation.SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: android.view.MotionEvent): Boolean {
        if (disallowScroller && event.actionMasked == android.view.MotionEvent.ACTION_MOVE) return false
        return super.onTouchEvent(event)
    }
}
