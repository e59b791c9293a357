/*
 * A horizontal row of two 14sp text views built in code: a bold dark primary text, then a grey
 * secondary text 2dp after it. Callers set the content through the exposed primaryText and
 * secondaryText views.
 */
package ct4.lib.ui.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import ct4.lib.ui.R
import density.dp2px

class TwoHorizontalTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {

    val primaryText: TextView
    val secondaryText: TextView

    init {
        orientation = HORIZONTAL
        primaryText = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            setTextColor(context.getColor(R.color.color_000014))
            // The float overload of setTextSize uses sp, so both texts scale with the user's font
            // size.
            setTextSize(14f)
            setTypeface(null, Typeface.BOLD)
        }
        secondaryText = TextView(context).apply {
            layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                marginStart = 2.dp2px()
            }
            setTextColor(context.getColor(R.color.color_646565))
            setTextSize(14f)
            // The secondary text is forced left-to-right, so its characters keep that order in
            // right-to-left locales.
            textDirection = TEXT_DIRECTION_LTR
        }
        addView(primaryText)
        addView(secondaryText)

        // Sample values appear only in the layout editor preview.
        if (isInEditMode) {
            primaryText.text = "99"
            secondaryText.text = "关注"
        }
    }

}
