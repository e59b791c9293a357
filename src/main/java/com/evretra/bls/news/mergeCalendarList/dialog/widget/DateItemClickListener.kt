/*
 * Sends adapter.dates[position] to the adapter's listener, if set; position must still be in
 * range.
 */
package com.evretra.bls.news.mergeCalendarList.dialog.widget

import android.view.View

class DateItemClickListener internal constructor(private val adapter: DateSelectGridAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.listener?.onDateSelected(adapter.dates[position])
    }
}
