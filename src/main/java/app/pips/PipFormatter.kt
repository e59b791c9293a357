/*
 * Formats integer values as pips or as raw points. In pip mode a value is divided by ten and shown
 * with one decimal; otherwise it is printed as is. The mode is read once from preferences,
 * defaults to pips and can be changed through isPipUnit. getPipUnitLabel returns the label that
 * matches.
 */
package app.pips

import com.evretra.bls.uilib.R
import com.galvenia.common.utils.StringUtils
import prefs.PreferenceStore
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

object PipFormatter {
    /**
     * The English locale always gives a '.' decimal separator, which BigDecimal can parse.
     */
    val pipFormat = (NumberFormat.getInstance(Locale.ENGLISH) as DecimalFormat).apply {
        applyPattern("0.0")
    }
    var isPipUnit = PreferenceStore.getBoolean(PreferenceStore.Holder.instance.preferences, "sp_key_ai_signal_unit_pip", true)

    fun formatPips(value: Int): String {
        if (isPipUnit) {
            // For example, 125 becomes "12.5" and 7 becomes "0.7".
            val formatValue = pipFormat.format(value / 10.0)
            return BigDecimal(formatValue).toPlainString()
        } else {
            return value.toString()
        }
    }
    fun getPipUnitLabel(): String {
        return if (isPipUnit) StringUtils.getStringSafe(R.string.signal_pip) else StringUtils.getStringSafe(R.string.news_for_analyst_points)
    }
}
