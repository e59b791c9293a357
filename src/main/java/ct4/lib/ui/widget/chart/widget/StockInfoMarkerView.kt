/*
 * Vertical container for an inflated stock-info marker layout, padded 4dp at start and end and 2dp
 * at top and bottom. The relative padding swaps start and end in right-to-left layouts. The only
 * setter changes the base-info text color.
 */
package ct4.lib.ui.widget.chart.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import ct4.lib.ui.databinding.ChartViewStockInfoMarkerBinding
import density.dp

class StockInfoMarkerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    val binding = ChartViewStockInfoMarkerBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL
        setPaddingRelative(4.dp(), 2.dp(), 4.dp(), 2.dp())
    }

    fun setBaseInfoTextColor(@ColorInt color: Int) {
        binding.tvBaseInfo.setTextColor(color)
    }
}
