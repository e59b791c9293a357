package charting

import android.view.View
import com.evretra.bls.news.R
import com.evretra.bls.news.calendardetail.view.CalendarDetailActivity

/**
 * The market chart area of the calendar detail page (v_market_chart), where the chart of the
 * release's symbols is added; [contentView] is that area once [init] has run with [activity] set.
 */
class ChartHolder {
    @JvmField
    var activity: CalendarDetailActivity? = null

    @JvmField
    var contentView: View? = null

    fun init() {
        contentView = activity!!.findViewById(R.id.v_market_chart)
    }
}
