/*
 * Vertical container for an inflated menu-marker layout whose flCollapse child flips the public
 * collapsed flag on each tap; the flag starts false, and nothing in this class changes views in
 * response.
 */
package ct4.lib.ui.widget.chart.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import ct4.lib.ui.databinding.ChartViewMenuMarkerBinding

class ChartMenuMarkerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
    val binding = ChartViewMenuMarkerBinding.inflate(LayoutInflater.from(context), this)

    var collapsed: Boolean = false

    init {
        orientation = VERTICAL
        binding.flCollapse.setOnClickListener {
            collapsed = !collapsed
        }
    }
}
