package click

import android.view.View
import com.evretra.bls.news.calendardate.view.CalendarDateActivity
import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.news.flashlist.view.FlashListAdapter

/**
 * A tap on the text of a calendar row of the flash list: opens the calendar data detail of
 * [dataBean], as coming from the flash list (fromType 0).
 */
class ContentClickListener(
    private val holder: FlashListAdapter.CalendarViewHolder,
    private val dataBean: CalendarDataBean,
) : View.OnClickListener {
    override fun onClick(v: View) {
        dataBean.fromType = 0
        CalendarDateActivity.Launcher.start(holder.itemView.context, dataBean)
    }
}
