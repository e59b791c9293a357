/*
 * Two-column quote header (fields 48 and 47) whose sorting is exclusive: when one column reports a
 * sort, the other is reset to 0, the choice is stored in curSortQuoteField and sortType, and
 * sortListener is told.
 */
package ct4.module.market.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import ct4.module.market.databinding.MarketNormalQuoteHeaderWidgetBinding
import market.quote.QuoteLabelResolver

class NormalQuoteHeaderWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val binding = MarketNormalQuoteHeaderWidgetBinding.inflate(LayoutInflater.from(context), this)

    init {
        // Horizontal orientation is set in code so the two columns sit side by side.
        orientation = HORIZONTAL
        binding.quoteField1.apply {
            quoteField = 48
            setTitle(QuoteLabelResolver.labelFor(48))
            // These lambdas run only on later sort events, after the properties declared below
            // init have been initialized.
            sortEventListener = { field, sort ->
                this@NormalQuoteHeaderWidget.sortType = sort
                this@NormalQuoteHeaderWidget.curSortQuoteField = field
                this@NormalQuoteHeaderWidget.binding.quoteField2.setSortType(0)
                this@NormalQuoteHeaderWidget.sortListener?.onPositionChanged(this@NormalQuoteHeaderWidget.curSortQuoteField, sort)
            }
        }
        binding.quoteField2.apply {
            quoteField = 47
            setTitle(QuoteLabelResolver.labelFor(47))
            sortEventListener = { field, sort ->
                this@NormalQuoteHeaderWidget.sortType = sort
                this@NormalQuoteHeaderWidget.curSortQuoteField = field
                this@NormalQuoteHeaderWidget.binding.quoteField1.setSortType(0)
                this@NormalQuoteHeaderWidget.sortListener?.onPositionChanged(field, sort)
            }
        }
    }

    var sortListener: PositionListener? = null
    /**
     * Stays -1 until a column is sorted; sortType 0 is the same value used to reset the other
     * column.
     */
    var curSortQuoteField = -1
    var sortType = 0

    fun setLeftTitle(title: String) {
        binding.tv1.text = title
    }

    fun setSortEventListener(listener: PositionListener) {
        sortListener = listener
    }
}
