package ct4.common.entity.trading

/**
 * The outcome of closing one order of a batch close.
 */
data class CloseBatchOrderBean(
    val orderId: Long = 0,
    val success: Boolean = false,
    val message: String? = null
)
