package market

/**
 * Holds one value, or none.
 */
class MarketLotsCallback<T>(var value: T?)
