/*
 * A PopupWindow that lists chart periods, configured from a Builder tied to a RadioButton anchor.
 * The init block inflates the list, applies the size, elevation and touch settings, and attaches
 * an adapter that highlights the selected period. Tapping a row passes that period value to the
 * builder's listener, if one is set, and then closes the window. The Builder's fields are read
 * only once, in init, so they must be set before the popup is constructed.
 */
package ct4.lib.ui.dialog

import com.chad.library.adapter4.BaseQuickAdapter
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.RadioButton
import com.evretra.commonlib.utils.ScreenUtil
import ct4.lib.ui.R
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.lib.ui.databinding.CommonItemKlinePeriodPopupBinding
import ct4.lib.ui.databinding.CommonKlinePeriodPopupBinding
import app.module.market.quotationdetail.quotation.PeriodSelectCallback
import density.DensityUtil
import app.format.TimeFrames
import recycler.RecyclerDecorations

class KLinePeriodPopupMenu(val builder: Builder) : PopupWindow(
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT
) {

    val adapter: RvAdapter

    init {
        val view = CommonKlinePeriodPopupBinding.inflate(
            LayoutInflater.from(builder.anchor.context),
            null,
            false
        )
        val mData = builder.periods
        val selectedPeriod = builder.selectedIndex
        adapter = RvAdapter(mData).apply {
            // selectedValue is compared with item values, not positions, so builder.selectedIndex
            // has to hold a period value. For example, with periods [1, 5, 15] and selectedIndex
            // 5, the second row is highlighted.
            this.selectedValue = selectedPeriod
        }
        contentView = view.root
        width = builder.width
        // The height stays at the constructor's WRAP_CONTENT unless the builder supplies another
        // value.
        if (builder.height != ViewGroup.LayoutParams.WRAP_CONTENT) {
            height = builder.height
        }
        elevation = ScreenUtil.dp2px(6).toFloat()
        // With focus and outside touches both enabled, the window takes key input and a touch
        // outside it can close it.
        isOutsideTouchable = true
        isFocusable = true
        RecyclerDecorations.addDivider(view.rvData, DensityUtil.dp2px(16f), DensityUtil.dp2px(16f), 19)
        view.rvData.adapter = adapter
        // position indexes builder.periods, the same list the adapter was given, so the listener
        // receives the value shown in that row. dismiss() still runs when no listener is set.
        adapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener<Int> { _, _, position ->
            builder.listener?.onClick(builder.periods[position])
            dismiss()
        })
    }

    class RvAdapter(mSelectData: List<Int>) :
        BindingQuickAdapter<Int, CommonItemKlinePeriodPopupBinding>(mSelectData, 0) {

        /**
         * The period value to highlight. The default 0 is replaced in init by
         * builder.selectedIndex.
         */
        var selectedValue: Int = 0

        override fun createBinding(group: ViewGroup): CommonItemKlinePeriodPopupBinding {
            return CommonItemKlinePeriodPopupBinding.inflate(
                LayoutInflater.from(group.context),
                group,
                false
            )
        }

        override fun convert2(
            holder: BindingViewHolder<CommonItemKlinePeriodPopupBinding>,
            position: Int,
            item: Int,
            payloads: List<Any>?
        ) {
            holder.binding.tvName.text = TimeFrames.periodLabel(item)
            // Both branches set a color, so a recycled holder never keeps the highlight from a
            // previous row.
            if (item == selectedValue) {
                holder.binding.tvName.setTextColor(RecyclerDecorations.getColor(holder, R.color.quote_up))
            } else {
                holder.binding.tvName.setTextColor(RecyclerDecorations.getColor(holder, R.color.font_c1))
            }
        }

    }

    /**
     * Holds mutable options that the popup reads once during construction. Later changes do not
     * affect a popup that has already been built.
     */
    class Builder(val anchor: RadioButton) {

        var gravity = Gravity.START or Gravity.BOTTOM

        var periods: List<Int> = listOf()

        var selectedIndex: Int = 1

        var extra = 0

        /**
         * This is captured when the Builder is created. If the anchor has not been measured yet,
         * measuredWidth is 0.
         */
        var width = anchor.measuredWidth

        val height = ViewGroup.LayoutParams.WRAP_CONTENT

        var listener: PeriodSelectCallback? = null

    }

}
