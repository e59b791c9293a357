/*
 * Calls finishRefresh on a fragment's mDataListView, passing position through unchanged. Type 0
 * expects a CalendarMergeListFragment; any other type expects a CalendarListFragment, which is
 * also told onRefreshFinished.
 */
package com.evretra.bls.news.mergeCalendarList.view

import com.evretra.bls.news.calendarlist.view.CalendarListFragment
import com.evretra.bls.uilib.base.BaseLazyFragment

class FragmentRefreshRunnable(val fragment: BaseLazyFragment, val position: Boolean, val type: Int) : Runnable {
    override fun run() {
        when (type) {
            0 -> {
                // A fragment of the wrong class for type throws ClassCastException here.
                val presenter = (fragment as CalendarMergeListFragment).mDataListView
                presenter.finishRefresh(position)
            }

            else -> {
                val presenter = (fragment as CalendarListFragment).mDataListView
                presenter.finishRefresh(position)
                fragment.onRefreshFinished()
            }
        }
    }
}
