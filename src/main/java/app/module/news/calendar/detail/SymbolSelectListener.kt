/*
 * Handles a symbol picked by name. It finds the matching up/down entry in the detail bean, writes
 * its symbol onto the calendar bean and refreshes the influence view. It then hands an
 * ActionRunnable with the calendar id and selected name to ThreadUtils.execute2.
 */
package app.module.news.calendar.detail

import ct4.common.entity.news.CalendarBean
import ct4.lib.ui.widget.chart.kline.helper.ActionRunnable
import ct4.module.news.common.bean.calendar.CalendarDetailBean
import ct4.module.news.databinding.NewsCalendarDetailBaseBinding
import app.thread.ThreadUtils

class SymbolSelectListener(
    private val bundleBean: CalendarBean,
    private val bean: CalendarDetailBean,
    private val baseBinding: NewsCalendarDetailBaseBinding
) : (String) -> Unit {
    override fun invoke(selected: String) {
        val upDown = bean.upDowns.find {
            it.name == selected
        }
        // If no entry has that name, the previous showSymbol is kept, but the runnable still
        // receives the selected name.
        bundleBean.showSymbol = upDown?.symbol ?: bundleBean.showSymbol
        baseBinding.influenceView.setData(bundleBean)
        ThreadUtils.execute2(
            ActionRunnable(
                3,
                bundleBean.calendarId,
                selected
            )
        )
    }

}
