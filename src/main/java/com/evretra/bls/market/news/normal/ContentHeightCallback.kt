/*
 * Ignores the script result and re-measures the item's content height to decide the bottom mask.
 */
package com.evretra.bls.market.news.normal

import android.webkit.ValueCallback

class ContentHeightCallback(private val view: NewsItemView) :
    ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        view.checkContentHeight()
    }
}
