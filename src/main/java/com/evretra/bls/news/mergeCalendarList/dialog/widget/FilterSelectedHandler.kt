package com.evretra.bls.news.mergeCalendarList.dialog.widget

/**
 * label must be a String. The label is updated before the fragment is notified.
 */
class FilterSelectedHandler(private val view: EventMarketGroupView) : (Any?) -> Unit {
    override fun invoke(label: Any?) {
        val str = label as String
        view.binding.tvFilter.text = str
        view.marketFragment.onEventReceived(str)
    }
}
