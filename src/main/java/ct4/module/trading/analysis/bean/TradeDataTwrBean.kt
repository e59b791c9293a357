/*
 * Immutable holder of an account's TWR summary and its point list; every field nullable.
 */
package ct4.module.trading.analysis.bean

data class TradeDataTwrBean(
    val accountId:Long?,
    val maxDrawdownRate:Double?,
    val twr:Double?,
    val currency:String?,
    val items:List<TradeDataTwrItemBean>?
)
