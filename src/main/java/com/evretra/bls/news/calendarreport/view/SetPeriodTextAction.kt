/*
 * Callback that writes the chosen period's text into both period labels, the main one and the top
 * one, so they always match.
 */
package com.evretra.bls.news.calendarreport.view

import com.evretra.bls.news.calendardate.model.CalendarPeriodBean

class SetPeriodTextAction(private val activity: CalendarReportActivity) : (CalendarPeriodBean) -> Unit {
    override fun invoke(period: CalendarPeriodBean) {
        activity.binding.tvSelectPeriod.text = period.text
        activity.binding.tvTopSelectPeriod.text = period.text
    }
}
