/*
 * Applies a symbol choice to a calendar bean shown in an influence view: the up/down entry whose
 * name matches becomes showSymbol, the view is rebound, and an ActionRunnable with the calendar id
 * and choice is queued.
 */
package ct4.module.news.search.adapter

import ct4.common.entity.news.CalendarBean
import ct4.lib.ui.widget.chart.kline.helper.ActionRunnable
import ct4.module.news.widget.CalendarInfluenceView
import app.thread.ThreadUtils.execute2

/**
 * 品种切换操作
 * @param bean CalendarBean
 * @param influenceView CalendarInfluenceView
 */
class SymbolSelectAction(
	private val bean: CalendarBean,
	private val influenceView: CalendarInfluenceView
) : (String) -> Unit {
	override fun invoke(selected: String) {

		val upDown = bean.upDowns.firstOrNull({ it.name == selected })
		// With no matching name the current symbol stays, yet the view still rebinds.
		val targetSymbol = upDown?.symbol ?: bean.showSymbol
		bean.showSymbol = targetSymbol

		influenceView.setData(bean)
		execute2(ActionRunnable(3, bean.calendarId, selected))
	}
}
