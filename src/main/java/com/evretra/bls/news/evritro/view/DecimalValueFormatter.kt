/*
 * Formats chart values as plain strings with exactly two decimals, rounding half up on the float's
 * exact binary value.
 */
package com.evretra.bls.news.evritro.view

import com.github.mikephil.charting.formatter.ValueFormatter
import logging.Logger
import java.math.BigDecimal
import java.math.RoundingMode

class DecimalValueFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return try {
            // NaN or infinite values throw here and become an empty label.
            val decimal =BigDecimal(value.toDouble())
            val formatter =  decimal.setScale(2, RoundingMode.HALF_UP)
            formatter.toPlainString()
        } catch (e: Exception) {
            Logger.d("UnitUtil", e.message)
            "";
        }

    }
}
