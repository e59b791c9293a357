/*
 * Shows a bottom sheet of stock symbols in a four-column grid, highlights the one at the given
 * index, and passes the tapped symbol to the callback before closing. The dialog builds RVAdapter
 * from the list and index when it is constructed. setupViews then attaches the adapter to the grid
 * and wires the title-bar icon and item taps. The adapter only draws names and the selected mark,
 * and the dialog handles the clicks.
 */
package ct4.module.news.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding

import com.evretra.bls.news.calendardate.view.CalendarDateClickListener

import ct4.base.mvp.dialog.VBDialog
import ct4.lib.ui.R
import ct4.lib.ui.adapter.BindingQuickAdapter
import app.module.news.calendar.detail.StockSelectHandler
import ct4.module.news.common.bean.calendar.MarketStockBaseBean
import ct4.module.news.databinding.NewsDialogCalendarSymbolBinding
import ct4.module.news.databinding.NewsItemCalendarSymbolBinding

class CalendarSymbolDialog(
    dataList: ArrayList<MarketStockBaseBean>,
    selectedIndex: Int,
    val callback: StockSelectHandler?,
) : VBDialog() {

    /**
     * selectedIndex is fixed here, so the highlight never moves. A tap closes the sheet instead of
     * reselecting.
     */
    val adapter = RVAdapter(dataList, selectedIndex)

    override fun getAnimStyle(): Int = R.style.ActionSheetDialogAnimation

    override fun getDialogWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getDialogGravity(): Int = Gravity.BOTTOM

    override fun setupViews(root: View): Unit = (binding!! as NewsDialogCalendarSymbolBinding).run {
        titleBar.setIconClickListener(true, CalendarDateClickListener(this@CalendarSymbolDialog, 12))
        selectionView.layoutManager = GridLayoutManager(context, 4)
        selectionView.adapter = adapter
        // A tapped symbol goes to the page and the sheet closes.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.getItem(position)?.let { callback?.invoke(it) }
            // This runs even when getItem returns null or no callback is set, so every tap closes
            // the sheet.
            dismiss()
        }
    }

    override fun isOutsideTouchable(): Boolean = true

    class RVAdapter(
        dataList: ArrayList<MarketStockBaseBean>,
        val selectedIndex: Int,
    ) : BindingQuickAdapter<MarketStockBaseBean, ViewBinding>(dataList, 0) {

        override fun createItemBinding(parent: ViewGroup): ViewBinding =
            NewsItemCalendarSymbolBinding.inflate(LayoutInflater.from(parent.context), parent, false)

        override fun convert(holder: BindingQuickAdapter.BindingViewHolder<ViewBinding>, position: Int, item: MarketStockBaseBean, payloads: List<Any>?) {
            (holder.binding as NewsItemCalendarSymbolBinding).run {
                root.text = item.stockName
                // Only the row at selectedIndex is marked. An index outside the list, such as -1,
                // leaves every row unselected.
                root.isSelected = position == selectedIndex
            }
        }
    }

    override fun getViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        NewsDialogCalendarSymbolBinding.inflate(inflater, container, false)
}
