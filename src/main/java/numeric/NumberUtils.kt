package numeric

import java.math.BigDecimal
import java.math.RoundingMode

object NumberUtils {
    /**
     * [value] rounded half up to [scale] decimals, e.g. 1.2345 to 2 gives 1.23 and 1.235 gives 1.24.
     */
    @JvmStatic
    fun round(value: Double, scale: Int): BigDecimal = BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP)
}
