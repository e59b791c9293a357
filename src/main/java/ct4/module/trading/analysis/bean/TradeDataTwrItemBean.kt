/*
 * One TWR data point with timestamp, twr, profit and totalProfit, every field nullable.
 */
package ct4.module.trading.analysis.bean

data class TradeDataTwrItemBean(
    val datetime:Long?,
    val twr:Double?,
    val profit:Double?,
    val totalProfit:Double?,
)
