@file:JvmName("UiHelperKt")

package ct4.lib.ui.ui_helper

import android.widget.TextView
import ct4.lib.ui.R
import theme.ThemeColors

/**
 * Colours values on screen by their sign: rising / profit in the up colour of the chosen scheme,
 * falling / loss in the down colour, zero and unreadable values in the neutral text colour.
 */
object UiHelper {

    /** Style code of a value that has a sign to show. */
    const val STYLE_SIGNED = 3

    /** Style code of a zero or missing value: plain text colour. */
    const val STYLE_FLAT = 4

    /** Reads a number from a Number, a numeric string or anything whose text is a number. */
    @JvmStatic
    fun signOf(value: Any?): Int {
        val d = when (value) {
            null -> return 0
            is Number -> value.toDouble()
            else -> value.toString().trim().replace(",", "").removeSuffix("%").toDoubleOrNull() ?: return 0
        }
        return when {
            d > 0 -> 1
            d < 0 -> -1
            else -> 0
        }
    }

    /** The colour for [value]; [flatColor] for zero or unreadable values. */
    @JvmStatic
    fun colorOf(value: Any?, flatColor: Int): Int = when (signOf(value)) {
        1 -> ThemeColors.current().upColor
        -1 -> ThemeColors.current().downColor
        else -> flatColor
    }

    @JvmStatic
    fun defaultColor(view: TextView): Int = view.context.getColor(R.color.font_c1)

    @JvmStatic
    @JvmOverloads
    fun setValueText(view: TextView, value: Any?, defaultColor: Int = defaultColor(view)) {
        view.setTextColor(colorOf(value, defaultColor))
    }

    /** [style] [STYLE_FLAT] keeps the plain colour; any other style colours by sign. */
    @JvmStatic
    fun setColorByValue(view: TextView, value: Any?, style: Int) {
        view.setTextColor(if (style == STYLE_FLAT) defaultColor(view) else colorOf(value, defaultColor(view)))
    }

    @JvmStatic
    fun bindColoredValue(view: TextView, value: Any?, style: Int) = setColorByValue(view, value, style)

    @JvmStatic
    fun tintByValue(view: TextView, value: Any?) = setValueText(view, value)

    @JvmStatic
    fun tintByChange(view: TextView, change: Any?) = setValueText(view, change)

    @JvmStatic
    fun setProfitLossColor(view: TextView, value: Any?) = setValueText(view, value)
}

fun TextView.setPriceColor(value: Any?) = UiHelper.setValueText(this, value)

fun TextView.setValueColor(value: Any?) = UiHelper.setValueText(this, value)

fun TextView.setProfitColor(value: Any?) = UiHelper.setValueText(this, value)

/** Colours a rate: up or down by its sign. */
fun TextView.up(rate: String?) = UiHelper.setValueText(this, rate)

/** Colours a ratio by sign; zero or empty takes [signColor]. */
fun TextView.updateStyledText(value: Any?, signColor: Int) {
    setTextColor(UiHelper.colorOf(value, signColor))
}

fun TextView.updateValueView(value: Any?, style: Int) = UiHelper.setColorByValue(this, value, style)

/**
 * Colours a quote after a tick: a symbol that is not trading (releaseStatus 4) is plain; otherwise
 * a price above the one shown before is up, below it down, and an unchanged price follows the
 * day's change.
 */
fun TextView.cbFor24(oldPrice: String?, newPrice: String?, change: Any?, releaseStatus: Int) {
    val flat = UiHelper.defaultColor(this)
    if (releaseStatus == 4) {
        setTextColor(flat)
        return
    }
    val old = oldPrice?.replace(",", "")?.toBigDecimalOrNull()
    val new = newPrice?.replace(",", "")?.toBigDecimalOrNull()
    val cmp = if (old != null && new != null) new.compareTo(old) else 0
    setTextColor(if (cmp != 0) UiHelper.colorOf(cmp, flat) else UiHelper.colorOf(change, flat))
}

/** Colours the day's change; plain when the symbol is not trading (releaseStatus 4). */
fun TextView.cbForChange(change: Any?, releaseStatus: Int) {
    val flat = UiHelper.defaultColor(this)
    setTextColor(if (releaseStatus == 4) flat else UiHelper.colorOf(change, flat))
}
