package app.common.format

/**
 * The unit scale of an amount: d gives the divisor for a number (1, then one per unit step) and c
 * the unit name of that divisor. ChineseUnitFormat and ShortUnitFormat fill them in.
 */
abstract class UnitFormat(val maxDecimals: Int) {

    abstract fun c(dotNum: Long): String

    abstract fun d(totalNum: Double): Long
}
