package ct4.module.market.quotationdetail.quotation.bean

import ct4.common.entity.market.QuoteBean

/**
 * One row of the order book: the ask and the bid of the same level (either may be missing).
 */
data class HandicapBean(
    val ask: QuoteBean? = null,
    val bid: QuoteBean? = null,
)
