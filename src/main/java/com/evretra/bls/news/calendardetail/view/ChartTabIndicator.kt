package com.evretra.bls.news.calendardetail.view

import com.evretra.bls.news.R

/**
 * The chart tabs of the calendar detail page (bar, line, data list): [select] shows the tab's
 * chart and marks its icon as selected.
 */
class ChartTabIndicator(private val activity: CalendarDetailActivity) {
    fun select(index: Int) {
        activity.switchTab(index)
        activity.ivBar.setImageResource(if (index == 0) R.drawable.news_ic_chart_bar_sel else R.drawable.news_ic_chart_bar)
        activity.ivLine.setImageResource(if (index == 1) R.drawable.news_ic_chart_line_sel else R.drawable.news_ic_chart_line)
        activity.ivDatalist.setImageResource(if (index == 2) R.drawable.news_ic_chart_datalist_sel else R.drawable.news_ic_chart_datalist)
    }
}
