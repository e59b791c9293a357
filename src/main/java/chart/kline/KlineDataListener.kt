/*
 * Callbacks for K-line data changes: a full reset, updates, and appends for plain and stock K-line
 * beans.
 */
package chart.kline

import ct4.common.entity.chart.KLineBean
import ct4.common.entity.chart.StockKLineBean

interface KlineDataListener {

    fun reset()

    fun updateStockKLine(index: Int, newBean: StockKLineBean)

    fun updateKLine(newBean: KLineBean)

    fun appendKLine(bean: KLineBean)

    fun appendStockKLine(bean: StockKLineBean)
}
