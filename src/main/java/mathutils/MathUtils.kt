package mathutils

import java.math.BigDecimal
import java.math.RoundingMode

object MathUtils {

    /** The value rounded half up to three decimals; NaN and infinities are returned as they are. */
    @JvmStatic
    fun round(value: Double): Double {
        if (value.isNaN() || value.isInfinite()) return value
        return BigDecimal.valueOf(value).setScale(3, RoundingMode.HALF_UP).toDouble()
    }
}
