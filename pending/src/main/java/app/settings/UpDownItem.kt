package app.settings

import androidx.annotation.DrawableRes
import market.UpDown

/**
 * ColorSettingClickListener reads type when this row is tapped.
 */
class UpDownItem(@DrawableRes val icon: Int, val label: String?, val type: UpDown)
