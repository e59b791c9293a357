/*
 * Row data for the up/down color list: icon, optional label and color type.
 */
package app.settings

import androidx.annotation.DrawableRes
import theme.UpDownColor

class UpDownItem(@DrawableRes val icon: Int, val label: String?, val type: UpDownColor)
