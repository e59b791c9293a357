package app.format

/**
 * Order operations: 0 Buy, 1 Sell, 2 Buy Limit, 3 Sell Limit, 4 Buy Stop, 5 Sell Stop.
 */
object OrderTypes {

    @JvmStatic
    fun orderTypeName(operation: Int?): String = when (operation) {
        0 -> "Buy"
        1 -> "Sell"
        2 -> "Buy Limit"
        3 -> "Sell Limit"
        4 -> "Buy Stop"
        5 -> "Sell Stop"
        else -> ""
    }
}
