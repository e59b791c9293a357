package ct4.module.market.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import ct4.module.market.databinding.MarketViewDialogFooterBarBinding

/**
 * The bottom of the market's bottom sheets: a cancel and a confirm button.
 */
class DialogFooterBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    val binding = MarketViewDialogFooterBarBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = HORIZONTAL
    }

    fun setPositiveOnClickListener(listener: View.OnClickListener) {
        binding.btnPositive.setOnClickListener(listener)
    }

    fun setNegativeOnClickListener(listener: View.OnClickListener) {
        binding.btnNegative.setOnClickListener(listener)
    }
}
