package ct4.module.market.details.quotation

/**
 * The market and exchange a quotation picker belongs to.
 */
data class QuotationExchangeDao(
    val marketId: Int,
    val exchangeId: Int,
)
