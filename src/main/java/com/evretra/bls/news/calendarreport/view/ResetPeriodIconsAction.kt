/*
 * Callback that resets both period selector arrow icons to zero rotation.
 */
package com.evretra.bls.news.calendarreport.view

class ResetPeriodIconsAction(private val activity: CalendarReportActivity) : () -> Unit {
    override fun invoke() {
        activity.binding.ivSelectPeriod.rotation = 0f
        activity.binding.ivTopSelectPeriod.rotation = 0f
    }
}
