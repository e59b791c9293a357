/*
 * Shows the bottom mask only when the bean is collapsed and the reported content height reaches
 * the WebView's height.
 */
package com.evretra.bls.market.news.normal

import android.webkit.ValueCallback

class ScrollPositionCallback(private val view: NewsItemView, private val webViewHeight: Int) :
    ValueCallback<Int> {
    override fun onReceiveValue(value: Int?) {
        // For example, a height of 900 with content of 1200 shows the mask.
        val showMask = if (!view.data!!.isExpand && value!! >= webViewHeight) true else false
        view.binding.bottomMask.post(BottomMaskVisibilityTask(view, showMask))
    }


}
