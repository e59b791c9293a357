/*
 * Rebinds all adapter items with the "text_size" payload on a text size change. The new size is
 * not used here.
 */
package com.evretra.bls.market.news.analysis

class AnalysisTextSizeRefreshCallback(private val activity: AnalysisNewsDetailActivity) : (Int) -> Unit {
  
  override fun invoke(size: Int) {
    activity.adapter.notifyItemRangeChanged(0, activity.adapter.items.size, "text_size")
  }
}
