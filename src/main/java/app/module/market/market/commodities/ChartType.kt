package app.module.market.market.commodities

/** Which chart a quote row opens. */
enum class ChartType {
    /** The symbol's chart page. */
    INDEX,
}
