package ct4.common.user

/**
 * The trade-account web pages opened from the account screens, with the type their URL has in
 * the configured open-URL list (customer/trade/openUrlConfigs).
 */
enum class TradeAccountActivityType(val configType: Int) {
    DEPOSIT(4),
    WITHDRAWAL(5),
    ACCOUNT_TRANSFER(6),
}
