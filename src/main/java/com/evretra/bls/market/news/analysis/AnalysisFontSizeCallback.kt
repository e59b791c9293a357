/*
 * Asks the activity's adapter to rebind every item with the "text_size" payload, without reading
 * the size passed in.
 */
package com.evretra.bls.market.news.analysis

class AnalysisFontSizeCallback(private val activity: AnalysisNewsDetailActivity) : (Int) -> Unit {
  
  override fun invoke(size: Int) {
    activity.adapter.notifyItemRangeChanged(0, activity.adapter.items.size, "text_size")
  }
}
