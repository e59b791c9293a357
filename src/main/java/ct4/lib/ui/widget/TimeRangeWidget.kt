package ct4.lib.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.listeners.ViewClickHandler
import com.evretra.bls.market.news.analysis.ClickDispatcher
import ct4.lib.ui.databinding.CommonViewTimeRangeBinding

/**
 * Shows a start and end time over a dimming mask. Tapping the range runs callback; tapping the
 * mask runs onMaskClickBlock.
 */
class TimeRangeWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var callback: (() -> Unit)? = null

    var onMaskClickBlock: (() -> Unit)? = null

    val binding = CommonViewTimeRangeBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.viewMask.setOnClickListener(ViewClickHandler(this, 10))
        binding.llRange.setOnClickListener(ClickDispatcher(this, 6))
    }

    fun setRange(start: String, end: String) {
        binding.tvStart.text = start
        binding.tvEnd.text = end
    }
}
