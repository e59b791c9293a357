/*
 * Handles a symbol choice for a calendar row: it updates the bean's showSymbol, redraws the row's
 * influence view and queues an ActionRunnable.
 */
package ct4.module.news.search.adapter

import ct4.common.entity.news.CalendarBean
import ct4.lib.ui.widget.chart.kline.helper.ActionRunnable
import app.thread.ThreadUtils.execute2

class CalendarSymbolSelectAction(
	private val bean: CalendarBean,
	private val holder: SearchNewsRvAdapter.SearchNewsCalendarViewHolder
) : (String) -> Unit {
	override fun invoke(selected: String) {

		val upDown = bean.upDowns.firstOrNull({ it.name == selected })
		// A name with no match leaves showSymbol unchanged, but the row still redraws.
		val targetSymbol = upDown?.symbol ?: bean.showSymbol
		bean.showSymbol = targetSymbol

		holder.binding.influenceView.setData(bean)
		execute2(ActionRunnable(3, bean.calendarId, selected))
	}
}
