/*
 * Returns a bar's ask price, for use as a KLineSeries extractor.
 */
package chart

import ct4.common.entity.chart.KLineBean

object AskPriceExtractor:(KLineBean) -> Double{
    override fun invoke(bean: KLineBean) = bean.askPrice
}
