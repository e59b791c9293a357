package ct4.module.news.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The value half of a "label: value" row of a calendar detail page; the label is a sibling view.
 */
class ValueTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /** Shows the value, or a dash when it is blank. */
    fun setValue(value: String?) {
        text = if (value.isNullOrBlank()) "- -" else value
    }
}
