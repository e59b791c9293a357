package app.login

import theme.ThemeColors

/**
 * The K-line colour mode taken from the chosen up/down scheme: 0 when prices rise in the up colour
 * (green or blue up, red down), 1 when they rise in red. A custom scheme follows the preset it is
 * based on.
 */
object ThemeColorPrefs {

    @JvmStatic
    fun mode(): Int {
        val scheme = ThemeColors.selected()
        val preset = if (scheme.type == 0) scheme.index else scheme.type
        return if (preset == 2 || preset == 4) 1 else 0
    }

    @JvmStatic
    fun getThemeColor(): Int = mode()
}
