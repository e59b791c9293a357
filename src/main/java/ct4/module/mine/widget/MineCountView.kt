package ct4.module.mine.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * A number over its caption, e.g. the follow and favourite counts of the mine tab.
 */
class MineCountView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val primaryTextView = TextView(context).apply { textSize = 18f }
    val secondaryTextView = TextView(context).apply { textSize = 12f }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        addView(primaryTextView)
        addView(secondaryTextView)
    }
}
