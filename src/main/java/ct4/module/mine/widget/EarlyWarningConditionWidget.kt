/*
 * Edits one EarlyWarningCondition in place. The text field writes its trimmed value into the
 * condition as the user types, while the two pickers write valueType and triggerType and then call
 * updateViews to redraw the labels, the unit and the current quote. setSymbolData supplies the
 * quote that currentValue reads, and without it the quote is blank. refreshView posts a redraw
 * that also copies the stored value back into the text field.
 */
package ct4.module.mine.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import app.listener2.SwitchClickListener
import app.module.mine.R
import app.task.TaskRunnable
import com.evretra.bls.market.news.analysis.ActionClickListener
import com.evretra.bls.market.news.analysis.ClickDispatcher
import ct4.common.entity.market.StockDataBean
import ct4.lib.ui.dialog.SingleChoiceListDialog
import ct4.module.mine.databinding.MineWidgetEarlyWarningConditionBinding
import ct4.module.mine.earlywarning.bean.EarlyWarningCondition

/**
 * One condition row of the price-alert editor: what is watched (buy, sell, last price, daily
 * change % or daily change), the comparison and the value. Tapping the current quote copies it
 * into the value.
 */
class EarlyWarningConditionWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this layout, so its views are children of the widget.
     */
    val binding = MineWidgetEarlyWarningConditionBinding.inflate(LayoutInflater.from(context), this, true)

    val earlyWarningCondition = EarlyWarningCondition()

    /** Run when the current quote is tapped. */
    var onClickAction: (() -> Unit)? = { binding.etValue.setText(currentValue()) }

    /**
     * Set by setDelAction; until then the delete icon does nothing.
     */
    private var delAction: (() -> Unit)? = null
    private var symbolData: StockDataBean? = null

    val valuePicker = ValuePicker()

    /** Sets what the row watches. */
    inner class ValuePicker {
        fun setValueType(type: Int) {
            earlyWarningCondition.valueType = type
            updateViews()
        }
    }

    init {
        orientation = VERTICAL
        // The type, comparison and current-quote taps go through dispatchers built with this
        // widget and a code.
        binding.llType.setOnClickListener(ClickDispatcher(this, 17))
        binding.llCondition.setOnClickListener(ActionClickListener(this, 18))
        binding.tvCurrent.setOnClickListener(SwitchClickListener(this, 12))
        binding.ivDel.setOnClickListener { delAction?.invoke() }
        // Null text becomes an empty value and surrounding spaces are dropped, so "  1.5 " is
        // stored as "1.5".
        binding.etValue.doAfterTextChanged { earlyWarningCondition.value = it?.toString()?.trim().orEmpty() }
    }

    fun setTitle(title: String) {
        binding.tvTitle.text = title
    }

    fun setDelAction(action: () -> Unit) {
        delAction = action
    }

    fun setSymbolData(data: StockDataBean) {
        symbolData = data
        updateViews()
    }

    /** Shows the condition's values again, after the layout has settled. */
    fun refreshView() {
        post(TaskRunnable(this, 12))
    }

    fun updateViews() {
        binding.tvWarnType.text = context.getString(valueTypeLabel(earlyWarningCondition.valueType))
        // triggerType indexes TRIGGERS, and a value outside 0..4 leaves the comparison blank.
        binding.tvCondition.text = TRIGGERS.getOrElse(earlyWarningCondition.triggerType) { "" }
        // Only daily change % (valueType 3) shows a percent unit.
        binding.tvUnit.text = if (earlyWarningCondition.valueType == 3) "%" else ""
        binding.tvCurrent.text = currentValue()
    }

    private fun currentValue(): String {
        val data = symbolData ?: return ""
        // Type 0 reads the ask and type 1 the bid. Type 2 and any unknown type read close, falling
        // back to the bid when close is null.
        val value = when (earlyWarningCondition.valueType) {
            0 -> data.askPrice
            1 -> data.bidPrice
            // changeRate is a fraction, so 0.0125 becomes 1.25 for the % value.
            3 -> data.changeRate?.movePointRight(2)
            4 -> data.change
            else -> data.close ?: data.bidPrice
        }
        // stripTrailingZeros and toPlainString turn 1.2500 into "1.25" and give "100" rather than
        // "1E+2"; a null value gives an empty string.
        return value?.stripTrailingZeros()?.toPlainString().orEmpty()
    }

    companion object {
        /**
         * A comparison's index in this list is the stored triggerType.
         */
        private val TRIGGERS = listOf(">", "<", "=", "≥", "≤")

        private fun valueTypeLabel(type: Int) = when (type) {
            0 -> R.string.common_buy_price
            1 -> R.string.common_sell_price
            3 -> R.string.mine_warn_day_chg
            4 -> R.string.mine_warn_day_chg_value
            else -> R.string.common_latest_price
        }

        /** Posted by [refreshView]: shows the condition, its value included. */
        @JvmStatic
        fun runPostedUpdate(widget: EarlyWarningConditionWidget?) {
            widget ?: return
            widget.updateViews()
            // Setting the text runs the text watcher, which writes the trimmed text back into the
            // condition.
            widget.binding.etValue.setText(widget.earlyWarningCondition.value)
        }

        /** The value-type picker. */
        @JvmStatic
        fun handleClick(widget: EarlyWarningConditionWidget) {
            val context = widget.context
            // The option index equals valueType, so the chosen index can be stored as it is.
            val options = (0..4).map { context.getString(valueTypeLabel(it)) }
            // The arrow is flipped while the picker is open.
            widget.binding.ivTArrow.rotation = 180f
            SingleChoiceListDialog(context, context.getString(R.string.mine_warning), options, widget.earlyWarningCondition.valueType) {
                widget.valuePicker.setValueType(it.index)
            }.apply {
                setOnDismissListener(TopArrowResetListener(widget))
                show()
            }
        }

        /** The comparison picker. */
        @JvmStatic
        fun handleConditionClick(widget: EarlyWarningConditionWidget) {
            val context = widget.context
            widget.binding.ivCArrow.rotation = 180f
            SingleChoiceListDialog(context, context.getString(R.string.mine_warning), TRIGGERS, widget.earlyWarningCondition.triggerType) {
                // The chosen index is stored directly as triggerType, matching the order of
                // TRIGGERS.
                widget.earlyWarningCondition.triggerType = it.index
                widget.updateViews()
            }.apply {
                setOnDismissListener(BottomArrowResetListener(widget))
                show()
            }
        }
    }
}
