/*
 * Stacks up to five warning-condition rows vertically and keeps the widget list, the condition
 * list and the child views in step. Construction adds two rows and sets the first to the
 * day-change type. Each add or delete renumbers the titles by position. Stored stock data goes to
 * every existing row and to any row added later.
 */
package ct4.module.mine.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import density.DensityUtil
import app.module.mine.R
import ct4.module.mine.earlywarning.bean.EarlyWarningCondition
import com.galvenia.common.utils.ResourceUtils
import ct4.common.entity.market.StockDataBean
import ct4.common.utils.ToastUtils
import views.ViewUtils2

class EarlyWarningConditionLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val widgets = arrayListOf<EarlyWarningConditionWidget>()
    val conditions: MutableList<EarlyWarningCondition> = arrayListOf()

    init {
        orientation = VERTICAL
        addWidget()
        // 第一项默认涨跌幅
        widgets[0].apply {
            valuePicker.setValueType(3)
            binding.tvWarnType.text = ResourceUtils.getString3(R.string.mine_warn_day_chg)
        }
        // 默认添加一行
        addWidget()
    }

    fun addWidget() {
        // A sixth add shows a toast and changes nothing.
        if (widgets.size >= 5) {
            ToastUtils.show(R.string.mine_create_warning_max_count)
            return
        }
        // This holds the current row count, so only the first row keeps the picker's initial value
        // type.
        val isFirst = widgets.size
        val widget = EarlyWarningConditionWidget(context)
        if (isFirst > 0) {
            widget.valuePicker.setValueType(2)
        }
        widget.updateViews()
        widget.setDelAction {
            widgets.remove(widget)
            removeView(widget)
            conditions.remove(widget.earlyWarningCondition)
            renumberTitles()
        }
        symbolData?.let {
            widget.setSymbolData(it)
        }
        // This is true only for the first row, so that row hides its delete button and can never
        // be removed.
        val isLast = widgets.isEmpty()
        widget.binding.ivDel.visibility = if (isLast) {
            View.GONE
        } else {
            View.VISIBLE
        }
        val lp = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        // 19 dp gap above every row except the first
        lp.topMargin = if (widgets.isNotEmpty()) {
            DensityUtil.dp2px(19f)
        } else 0
        addView(widget, lp)
        // The list is appended after the margin and delete-button checks, so those checks count
        // only the earlier rows.
        widgets.add(widget)
        conditions.add(widget.earlyWarningCondition)
        renumberTitles()
    }

    /**
     * Kept so that rows added after setSymbolData also receive the data.
     */
    private var symbolData: StockDataBean? = null

    private fun renumberTitles() {
        if(widgets.isNotEmpty()){
            // Titles are the warning string plus the 1-based position. For example, deleting row 2
            // of 3 retitles the old row 3 with 2.
            widgets.forEachIndexed { index, earlyWarningConditionWidget ->
                earlyWarningConditionWidget.setTitle(
                    "${ViewUtils2.getString(R.string.mine_warning,this)}${index + 1}"
                )
            }
        }
    }

    fun setSymbolData(data: StockDataBean) {
        this.symbolData = data
        widgets.forEach {
            it.setSymbolData(data)
        }
    }
}
