/*
 * Passes grid picks to selectDate without scrolling, so the visible dates stay unchanged.
 */
package com.evretra.bls.news.mergeCalendarList.dialog.widget

class DateSelectCallback(private val view: EventMarketGroupView) : DateSelectGridAdapter.OnDateSelectListener {
    override fun onDateSelected(date: Long) {
        view.selectDate(date, false)
    }
}
