/*
 * On a font-size change, redraws every adapter item with the "text_size" payload; the level itself
 * is not read.
 */
package com.evretra.bls.market.news.normal

class NewsDetailFontSizeCallback(private val activity: NewsDetailActivity) : Function1<Int, Unit> {
    override fun invoke(level:Int){
        activity.adapter.notifyItemRangeChanged(0, activity.adapter.items.size, "text_size")
    }
}
