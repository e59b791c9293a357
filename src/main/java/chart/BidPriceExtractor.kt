/*
 * Returns a bar's bid price, for use as a KLineSeries extractor.
 */
package chart

import ct4.common.entity.chart.KLineBean

object BidPriceExtractor :(KLineBean) -> Double{
    override fun invoke(bean: KLineBean) = bean.bidPrice
}
