/*
 * Opens the variety picker: it turns the arrow over and builds a single-choice list from the names
 * in detailBean.upDowns, preselecting the entry whose symbol equals key. It then shows a
 * VarietiesDialog whose choice goes to SymbolSelectListener and whose closing goes to
 * CalendarDetailDismissListener.
 */
package app.module.news.calendar.detail

import android.view.View
import ct4.common.entity.news.CalendarBean
import ct4.lib.ui.bean.SingleSelectorBean
import ct4.module.news.common.bean.calendar.CalendarDetailBean
import ct4.module.news.databinding.NewsCalendarDetailBaseBinding
import ct4.module.news.dialog.VarietiesDialog

/**
 * 品种切换按钮监听器
 */
class VarietiesClickListener(
    private val binding: NewsCalendarDetailBaseBinding,
    private val activity: CalendarDetailActivity,
    private val detailBean: CalendarDetailBean,
    private val key: String,
    private val calendarBean: CalendarBean,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        binding.influenceView.binding.ivArrow.rotation = 180F
        // When no entry has this symbol, the preselected label becomes an empty string; entries
        // with a null name are left out of the options.
        val selectValue = detailBean.upDowns.firstOrNull { it.symbol == key }
        val bean = SingleSelectorBean(selectValue?.name
            ?: "",
            detailBean.upDowns.mapNotNull { it.name })
        val selector = VarietiesDialog(activity, bean).apply {
            dismissListener = SymbolSelectListener(calendarBean, detailBean, binding)
            setOnDismissListener { dialog ->
                CalendarDetailDismissListener(binding).onDismiss(dialog)
            }
        }
        selector.show()
    }
}
