package ct4.common.user

import ct4.common.entity.trading.OpenAccountUrlConfigBean

/**
 * Whether a trade-account page of [type] (4 deposit, 5 withdrawal, 6 transfer, ...) is configured.
 */
fun List<OpenAccountUrlConfigBean>.contains(type: Int): Boolean = any { it.type == type }
