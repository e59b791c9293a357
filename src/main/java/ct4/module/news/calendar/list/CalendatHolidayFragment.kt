/*
 * Holiday page of the calendar pager: a list inside a state layout that the parent fills through
 * showHolidayList. Its retry page posts the parent's tag from the arguments on the shared refresh
 * key, and the parent matches that tag against its own.
 */
package ct4.module.news.calendar.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.news.R
import ct4.module.news.calendar.list.adpater.CalendarHolidayAdapter
import ct4.module.news.common.bean.calendar.CalendarHolidayBean
import ct4.module.news.databinding.FragmentCalendarListBinding
import recycler.setupList
import app.state.NetworkErrorState
import app.state.TipsState

class CalendatHolidayFragment : CT4BaseMVPFragment<ViewBinding>() {

    /**
     * A field of the fragment rather than the view, so it outlives view recreation.
     */
    private val holidayAdapter = CalendarHolidayAdapter()

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        return FragmentCalendarListBinding.inflate(inflater, parent, false)
    }

    override fun initView(view: View) {
        // State 6: network error page, retry asks the parent list to reload
        (binding!! as FragmentCalendarListBinding).root.states[6] = NetworkErrorState {
            // Missing arguments or a missing key give 0.
            val refreshTag = arguments?.getInt("REFRESH_TAG_KEY") ?: 0
            LiveEventBus.get<Int>("REFRESH_TAG_KEY").post(refreshTag)
        }
        // State 1: empty page
        (binding!! as FragmentCalendarListBinding).root.states[1] =
            TipsState(getString(R.string.news_calendar_no_holiday))
        (binding!! as FragmentCalendarListBinding).rvCalendar.setupList()
        (binding!! as FragmentCalendarListBinding).rvCalendar.itemAnimator = null
        (binding!! as FragmentCalendarListBinding).rvCalendar.adapter = holidayAdapter
    }

    /**
     * Sets the empty or content state, then submits the list, so an empty result also clears
     * earlier rows.
     */
    fun showHolidayList(list: List<CalendarHolidayBean>) {
        if (list.isEmpty()) {
            (binding!! as FragmentCalendarListBinding).root.showState(StateLayout.EMPTY)
        } else {
            (binding!! as FragmentCalendarListBinding).root.showState(StateLayout.CONTENT)
        }
        holidayAdapter.submitList(list)
    }
}
