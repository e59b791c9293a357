/*
 * Sorts profit chart beans by startTime, earliest first.
 */
package trading.chart

import ct4.module.trading.analysis.bean.TradeDataChartProfitBean

class StartTimeComparator<T>() : Comparator<T> {

    /**
     * 根据startTime进行数据的排序
     * */
    override fun compare(first: T, second: T): Int {
        // Both values are cast; a null startTime sorts first.
        return compareValues(
            (first as TradeDataChartProfitBean).startTime,
            (second as TradeDataChartProfitBean).startTime
        )
    }
}
