/*
 * Immutable quote snapshot of five strings, each defaulting to empty.
 */
package app.market

class MarketQuote(
    val close: String="",
    val askPrice: String = "",
    val bidPrice: String = "",
    val change: String = "",
    val changeRate: String= ""
) {
}
