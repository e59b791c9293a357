package chart

import ct4.common.entity.chart.KLineBean

/** The ask price of a bar, for the tick chart's ask line. */
object AskPriceExtractor : KLineSeries.PriceExtractor {
    override fun extract(bean: KLineBean): Double = bean.askPrice
}
