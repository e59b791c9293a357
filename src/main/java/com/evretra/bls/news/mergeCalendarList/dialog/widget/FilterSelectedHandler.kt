package com.evretra.bls.news.mergeCalendarList.dialog.widget

/**
 * p1 must be a String. The label is updated before the fragment is notified.
 */
class FilterSelectedHandler(private val view: EventMarketGroupView) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        val str = p1 as String
        view.binding.tvFilter.text = str
        view.marketFragment.onEventReceived(str)
    }
}
