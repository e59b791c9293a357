package ct4.module.mine.trade.bean

/**
 * Creates a demo account from configuration [configId] with the chosen leverage and starting
 * balance.
 */
data class DemoAcctForClientAddParam(
    val configId: Long?,
    val leverage: Int?,
    val balance: Double?
)
