/*
 * Rebinds one row of the fragment's adapter fully, with no payload.
 */
package com.evretra.bls.news.mergeCalendarList.view

class NotifyItemRunnable(val fragment: CalendarMergeListFragment, val position: Int) : Runnable {
    override fun run() {
        fragment.mAdapter.notifyItemChanged(position)
    }
}
