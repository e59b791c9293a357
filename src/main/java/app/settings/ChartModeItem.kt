package app.settings

import androidx.annotation.DrawableRes

/**
 * mode is copied into the adapter's selectedMode when the row is clicked.
 */
class ChartModeItem(@DrawableRes val icon: Int, val label: String?, val mode: Int)
