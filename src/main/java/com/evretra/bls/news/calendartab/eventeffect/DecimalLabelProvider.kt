/*
 * Formats numeric axis and cursor labels so every value shows exactly decimalPlaces digits after
 * the point. formatLabel treats null or NaN as 0 and rounds with an English-locale NumberFormat
 * that has grouping turned off. It then pads the text with zeros up to the requested count, and
 * formatCursorLabel reuses the same path.
 */
package com.evretra.bls.news.calendartab.eventeffect

import com.ixvevio.charting.numerics.labelProviders.NumericLabelProvider
import java.text.NumberFormat
import java.util.Locale

/**
 *  特殊的数字样式提供器
 *  显示小数
 */
class DecimalLabelProvider(
    /**
     * 小数位数
     */
    private val decimalPlaces: Int
) : NumericLabelProvider() {

    /**
     * 刻度样式
     * @param data Number
     * @return String
     */
    override fun formatLabel(data: Comparable<*>?): CharSequence {
        var numberData = data
        //非数字按0处理
        if (numberData == null || numberData.toString().toDouble().isNaN()) {
            numberData = 0
        }
        var tmpDecimalPlaces = decimalPlaces
        // A negative decimalPlaces is clamped to 0 because it serves both as maximumFractionDigits
        // and as the bound of the padding loops below.
        if (tmpDecimalPlaces < 0) {
            tmpDecimalPlaces = 0
        }

        //千分位剔除
        val fmt = NumberFormat.getInstance(Locale.ENGLISH)
        // Locale.ENGLISH fixes '.' as the separator that the padding code searches for, and with
        // grouping off 12345.6 stays "12345.6" rather than "12,345.6".
        fmt.isGroupingUsed = false
        //设置小数个数
        fmt.maximumFractionDigits = tmpDecimalPlaces
        // maximumFractionDigits only caps the digits, so 3 formats as "3" and 1.5 as "1.5". The
        // branches below add the zeros that are missing.
        val stringBuilder = StringBuilder(fmt.format(numberData))
        //格式化后的字符串
        //刻度线内容
        if (tmpDecimalPlaces == 0) {
            //0个小数位数
            if (stringBuilder.endsWith(".")) {
                return stringBuilder.deleteCharAt(stringBuilder.length - 1).toString()
            }
        } else {
            val index = stringBuilder.lastIndexOf(".")
            // With no point in a whole number, a point and decimalPlaces zeros are appended, so 3
            // with decimalPlaces 2 becomes "3.00".
            if (index == -1) {
                //没有小数点 拼接
                stringBuilder.append(".")
                //拼接0个数= 小数位数
                for (i in 0 until tmpDecimalPlaces) {
                    stringBuilder.append("0")
                }
                return stringBuilder.toString()
            } else if (index == stringBuilder.length - 1) {
                //以小数点结束
                //补充0个数=小数位数
                for (i in 0 until tmpDecimalPlaces) {
                    stringBuilder.append("0")
                }
                return stringBuilder.toString()
            } else {
                //实际小数位数
                val actualDecimal = stringBuilder.length - 1 - index
                if (actualDecimal < tmpDecimalPlaces) {
                    //需要补充0个数
                    val needPlusZeroCount = tmpDecimalPlaces - actualDecimal
                    for (i in 0 until needPlusZeroCount) {
                        stringBuilder.append("0")
                    }
                    return stringBuilder.toString()
                }
            }
        }
        return stringBuilder.toString()
    }

    /**
     * 光标样式
     * @param data Number
     * @return CharSequence
     */
    override fun formatCursorLabel(data: Comparable<*>?): CharSequence {
        // Cursor labels use the same formatting, so the crosshair value matches the axis ticks
        // digit for digit.
        return formatLabel(data)
    }
}
