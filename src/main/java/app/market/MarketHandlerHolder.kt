/*
 * Holds one shared, mutable MarketZmqHandler reference, null until assigned.
 */
package app.market

object MarketHandlerHolder {
    var handler: MarketZmqHandler? = null
}
