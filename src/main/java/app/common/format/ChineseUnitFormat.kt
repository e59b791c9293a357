package app.common.format

import java.text.DecimalFormat
import kotlin.math.abs
import kotlin.math.pow

class ChineseUnitFormat(maxDecimals: Int) : UnitFormat(maxDecimals) {

    /**
     * get the unit string corresponding to the decimal precision, such as 万, 亿, 万亿
     */
    override fun c(dotNum: Long): String {
        // Only 1, 10000 and 100000000 are matched; any other value gets "万亿".
        if (dotNum == 1L) {
            return ""
        } else if (dotNum == 10.0f.toDouble().pow(4.0).toFloat().toLong()) {
            return "万"
        } else if (dotNum == 10.0f.toDouble().pow(8.0).toFloat().toLong()) {
            return "亿"
        } else {
            return "万亿"
        }
    }

    /**
     * get the decimal precision corresponding to the number, such as 万, 亿
     */
    override fun d(totalNum: Double): Long {
        // take the absolute value, do not distinguish positive and negative
        val intValue: Long = DecimalFormat("#").format(abs(totalNum)).toLong()
        var dotNum: Double?
        if (intValue < 10.0f.toDouble().pow(4.0).toFloat().toInt()) {
            dotNum = 1.0
        } else if (intValue < 10.0f.toDouble().pow(8.0).toFloat()) {
            dotNum = 10.0f.toDouble().pow(4.0)
        } else if (intValue < 10.0f.toDouble().pow(12.0).toFloat()) {
            dotNum = 10.0f.toDouble().pow(8.0)
        } else {
            dotNum = 10.0f.toDouble().pow(12.0)
        }
        return dotNum.toFloat().toLong()
    }

}
