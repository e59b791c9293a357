package contract

import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.uilib.module.news.entity.CalendarVarietiesBean

/**
 * What the calendar data rows ask of their list's presenter.
 */
interface ICalendarListPresenter {
    /** Opens the release's detail. */
    fun v2pOnClickItem(bean: CalendarDataBean)

    /** Sets or edits a reminder for the release. */
    fun v2pOnClickRemind(bean: CalendarDataBean)

    /** Lets the user pick the symbol shown next to a release. */
    fun showPlatSelectDialog(bean: CalendarVarietiesBean?)
}
