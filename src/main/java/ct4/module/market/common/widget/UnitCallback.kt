package ct4.module.market.common.widget

/**
 * A callback without arguments or result.
 */
typealias UnitCallback = () -> Unit
