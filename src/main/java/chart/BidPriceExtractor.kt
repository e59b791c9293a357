package chart

import ct4.common.entity.chart.KLineBean

/** The bid price of a bar, for the tick chart's bid line. */
object BidPriceExtractor : KLineSeries.PriceExtractor {
    override fun extract(bean: KLineBean): Double = bean.bidPrice
}
