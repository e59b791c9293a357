package ct4.lib.ui.widget.refresh

import android.content.Context
import android.util.AttributeSet
import com.scwang.smart.refresh.header.ClassicsHeader
import ct4.lib.ui.R

/**
 * The pull-to-refresh header of the CT4 screens: the classic arrow and text in the secondary text
 * colour, without the last-update time.
 */
class CT4RefreshHeader @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ClassicsHeader(context, attrs) {
    init {
        setAccentColor(context.getColor(R.color.font_c2))
        setEnableLastTime(false)
    }
}
