package ct4.lib.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** Label and value views in a row; the pass it posts runs through ActionRunnable(this, 4). */
class LabelValuePairLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    companion object {
        /** The posted pass: lays the pairs out again once their values are set. */
        @JvmStatic
        fun runPosted(layout: LabelValuePairLayout) = layout.requestLayout()
    }
}
