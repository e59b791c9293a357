package period

/**
 * The label of a K-line period code: minutes up to 240, then 1000 day, 2000 week, 3000 month and
 * 4000 year.
 */
fun Int.periodLabel(): String = when (this) {
    1000 -> "1D"
    2000 -> "1W"
    3000 -> "1M"
    4000 -> "1Y"
    in 60..240 -> "${this / 60}H"
    else -> "${this}m"
}
