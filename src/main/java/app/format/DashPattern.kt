package app.format

import density.DensityUtil

/**
 * Dash arrays for dashed chart lines, in pixels (drawn length, gap).
 */
object DashPattern {
    /**
     * 0 is the standard dash (4dp on, 2dp off); other types have none and draw solid.
     */
    @JvmStatic
    fun dashPattern(type: Int): FloatArray? = when (type) {
        0 -> floatArrayOf(DensityUtil.dp2px(4f).toFloat(), DensityUtil.dp2px(2f).toFloat())
        else -> null
    }
}
