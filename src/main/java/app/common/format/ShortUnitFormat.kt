package app.common.format

import java.text.DecimalFormat
import kotlin.math.abs
import kotlin.math.pow

class ShortUnitFormat(maxDecimals: Int) : UnitFormat(maxDecimals) {

    /**
     * get the unit string corresponding to the decimal precision, such as K, M, B
     */
    override fun c(dotNum: Long): String {
        // Only 1, 1000 and 1000000 are matched; any other value gets "B".
        return if (dotNum == 1L) {
            ""
        } else if (dotNum == 10.0f.toDouble().pow(3.0).toFloat().toLong()) {
            "K"
        } else if (dotNum == 10.0f.toDouble().pow(6.0).toFloat().toLong()) {
            "M"
        } else {
            "B"
        }
    }

    /**
     * get the decimal precision corresponding to the number, such as thousands, millions
     */
    override fun d(totalNum: Double): Long {
        // The sign is dropped and the value rounded to a whole number first, so 999.6 counts as
        // 1000 and gets "K".
        val intValue: Long = DecimalFormat("#").format(abs(totalNum)).toLong()
        var dotNum: Double?
        if (intValue < 10.0f.toDouble().pow(3.0).toFloat().toInt()) {
            dotNum = 1.0
        } else if (intValue < 10.0f.toDouble().pow(6.0).toFloat()) {
            dotNum = 10.0f.toDouble().pow(3.0)
        } else if (intValue < 10.0f.toDouble().pow(9.0).toFloat()) {
            dotNum = 10.0f.toDouble().pow(6.0)
        } else {
            dotNum = 10.0f.toDouble().pow(9.0)
        }
        return dotNum.toFloat().toLong()
    }

}
