/*
 * Horizontal button bar with a positive and a negative button. Their labels come from XML
 * attributes, and their click handlers are set through ViewUtils2.
 */
package ct4.lib.ui.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import ct4.lib.ui.R
import ct4.lib.ui.databinding.CommonDialogFooterBarBinding
import views.ViewUtils2

class DialogFooterBar @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with this bar as the parent attaches the layout's views directly to the bar.
     */
    private val binding = CommonDialogFooterBarBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val ta = context.obtainStyledAttributes(attrs, R.styleable.DialogFooterBar)
        val positiveTitle = ta.getString(R.styleable.DialogFooterBar_positive_title)
        val negativeTitle = ta.getString(R.styleable.DialogFooterBar_negative_title)
        ta.recycle()
        // A missing or blank attribute keeps the label defined in the inflated layout instead of
        // clearing it.
        if (!positiveTitle.isNullOrBlank()) {
            binding.btnPositive.text = positiveTitle
        }
        if (!negativeTitle.isNullOrBlank()) {
            binding.btnNegative.text = negativeTitle
        }
    }

    fun setPositiveOnClickListener(listener: View.OnClickListener) {
        ViewUtils2.setClickListener(listener, binding.btnPositive)
    }

    fun setNegativeOnClickListener(listener: View.OnClickListener) {
        ViewUtils2.setClickListener(listener, binding.btnNegative)
    }


}
