/*
 * Shows one day's calendar as a three-page pager of data releases, events and holidays under one
 * pull-to-refresh. The day comes in the arguments and goes to the presenter, which loads data and
 * calls back the CalendarListView methods here. Those methods push lists into the child fragments'
 * adapters and switch their state layouts. Children and bus messages ask for reloads by posting
 * this fragment's refreshTag. On resume, reminder markers are refreshed through CalendarHelper
 * fields shared by every instance, at most once a minute.
 */
package ct4.module.news.calendar.list

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import bundle.BundleExtras
import ct4.base.mvp.createPresenterLazy
import ct4.common.entity.news.CalendarBean
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.ViewPager2Adapter
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.news.common.bean.calendar.CalendarEventBean
import ct4.module.news.common.bean.calendar.CalendarHolidayBean
import ct4.module.news.common.helper.CalendarHelper
import ct4.module.news.common.helper.CalendarRemindTask
import ct4.module.news.common.helper.CalendarType
import ct4.module.news.databinding.FragmentCalendarListBinding
import ct4.module.news.databinding.NewsFragmentCalendarDataBinding
import com.jeremyliao.liveeventbus.LiveEventBus
import java.util.Calendar
import app.thread.ThreadUtils
import app.util.AppHelper

class CalendarListFragment : CT4BaseMVPFragment<ViewBinding>(), CalendarListView {

    /**
     * Created lazily on first use; all three producers resolve to this fragment, so its ViewModel
     * store and default factory back the presenter.
     */
    val presenter by ThisOwnerProducer(this).let { ownerProducer ->
        createPresenterLazy(
            this,
            CalendarListPresenter::class,
            this,
            ViewModelStoreProducer(ownerProducer),
            ViewModelFactoryProducer(ownerProducer, this)
        )
    }
    /**
     * Children post this tag on the REFRESH_TAG_KEY bus, and only the instance whose hashCode
     * matches reloads. It must stay declared above the child fields: properties initialize in
     * order, and the bundles below copy its value during construction.
     */
    val refreshTag = this.hashCode()
    private var isToday = false
    /**
     * Children are built once with this fragment, and the show methods below keep writing into
     * these same instances.
     */
    private val dataFragment = CalendarDataFragment().apply {
        arguments = Bundle().apply {
            putInt("REFRESH_TAG_KEY", refreshTag)
        }
    }
    private val eventFragment = CalendarEventFragment().apply {
        arguments = Bundle().apply {
            putInt("REFRESH_TAG_KEY", refreshTag)
        }
    }
    private val holidayFragment = CalendatHolidayFragment().apply {
        arguments = Bundle().apply {
            putInt("REFRESH_TAG_KEY", refreshTag)
        }
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        return NewsFragmentCalendarDataBinding.inflate(inflater, parent, false)
    }

    override fun initView(view: View) {
        // Uses the class-checked getSerializable on API 33 and later, and the untyped call with a
        // safe cast below that; a missing or wrong value gives null.
        val c = arguments?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializable("common_data_key", Calendar::class.java)
            } else {
                it.getSerializable("common_data_key") as? Calendar
            }
        }
        presenter.calendar = c
        isToday = AppHelper.isSameDay(c, Calendar.getInstance())
        (binding!! as NewsFragmentCalendarDataBinding).viewpager2.offscreenPageLimit = 3
        (binding!! as NewsFragmentCalendarDataBinding).viewpager2.isUserInputEnabled = false
        (binding!! as NewsFragmentCalendarDataBinding).viewpager2.adapter = ViewPager2Adapter(
            this,
            arrayListOf<CT4BaseMVPFragment<*>>(dataFragment, eventFragment, holidayFragment)
        )

        (binding!! as NewsFragmentCalendarDataBinding).smartRefresh.setOnRefreshListener(CalendarRefreshListener(this))

        LiveEventBus.get<Any>("CALENDAR_CONFIG_TAG").observe(viewLifecycleOwner) {
                presenter.loadData()
            }
        // Sticky, so a type posted before this view existed is still delivered.
        LiveEventBus.get<CalendarType>("CALENDAR_TYPE_TAG").observeSticky(viewLifecycleOwner) { calendarType ->
                selectTab(calendarType)
            }
        // Every fragment shares this key, so the tag check stops other instances from reloading.
        LiveEventBus.get<Int>("REFRESH_TAG_KEY").observe(viewLifecycleOwner) {
                if (it == refreshTag)
                    presenter.loadData()
            }

        selectTab(
            BundleExtras.getSerializable(arguments, "common_tag_key", CalendarType::class.java)
                ?: CalendarType.DATA
        )

    }

    override fun loadData() {
        presenter.loadData()
    }

    /** The day's first load, once the pages are set up (the base's data hook). */
    override fun initData() = loadData()

    /**
     * Maps the type to a pager index without animation: DATA 0, EVENT 1, HOLIDAY 2, and anything
     * else 0. Swiping is disabled above, so page changes come from code.
     */
    private fun selectTab(type: CalendarType) {
        when (type) {
            CalendarType.DATA -> {
                (binding!! as NewsFragmentCalendarDataBinding).viewpager2.setCurrentItem(0, false)
            }

            CalendarType.EVENT -> {
                (binding!! as NewsFragmentCalendarDataBinding).viewpager2.setCurrentItem(1, false)
            }

            CalendarType.HOLIDAY -> {
                (binding!! as NewsFragmentCalendarDataBinding).viewpager2.setCurrentItem(2, false)
            }

            else -> {
                (binding!! as NewsFragmentCalendarDataBinding).viewpager2.setCurrentItem(0, false)
            }
        }
    }


    override fun onResume() {
        super.onResume()
        val isVisible = this.isVisible
        if (isVisible) {
            val map = CalendarHelper.reminders
            // Reminder task callback: re-notifies every row of the data and event lists with the
            // remind payload, skipping a list that is empty.
            val calendar = {
                if (dataFragment.adapter.items.isNotEmpty()) {
                    dataFragment.adapter.notifyItemRangeChanged(
                        0,
                        dataFragment.adapter.itemCount,
                        "payloads_calendar_remind"
                    )
                }
                if (eventFragment.adapter.items.isNotEmpty()) {
                    eventFragment.adapter.notifyItemRangeChanged(
                        0,
                        eventFragment.adapter.itemCount,
                        "payloads_calendar_remind"
                    )
                }
            }
            // The pending flag is raised before the time check and lowered only when the check
            // fails, so a task that starts leaves it raised. Example: last run at 100000 ms and
            // resume at 145000 gives 45000, not over 60000, so nothing runs; resume at 161000
            // gives 61000 and a task starts.
            if (!CalendarHelper.isRemindPending) {
                CalendarHelper.isRemindPending = true
                val current = System.currentTimeMillis()
                if (current - CalendarHelper.lastRemindTime > 60000) {
                    CalendarHelper.lastRemindTime = current
                    ThreadUtils.execute(CalendarRemindTask(current, calendar))
                } else {
                    CalendarHelper.isRemindPending = false
                }

            }
        }
    }

    override fun setRefreshing(isRefresh: Boolean) {
        (binding!! as NewsFragmentCalendarDataBinding).smartRefresh.finishRefresh(isRefresh)
    }

    /**
     * Every child binding is dereferenced with !!, so all three child views must exist when this
     * runs.
     */
    override fun showLoading() {
        // State 6 is the error page with retry that each list page registers
        (dataFragment.binding!! as FragmentCalendarListBinding).root.showState(StateLayout.NETWORK_ERROR)
        (eventFragment.binding!! as FragmentCalendarListBinding).root.showState(StateLayout.NETWORK_ERROR)
        (holidayFragment.binding!! as FragmentCalendarListBinding).root.showState(StateLayout.NETWORK_ERROR)
    }

    /**
     * Submits first so an empty result also clears old rows. For today with more than five rows,
     * it scrolls to the first row released after now; pos > 0 leaves the list at the top when that
     * row is already first or none is upcoming (-1). Example: eight rows where row 3 is the first
     * future one gives pos 3. The reminder task runs only for a non-empty list and a non-null day.
     */
    override fun showCalendarData(calendar: Calendar?, dataList: List<CalendarBean>) {
        dataFragment.adapter.submitList(dataList)
        if (dataList.isEmpty()) {
            (dataFragment.binding!! as FragmentCalendarListBinding).root.showState(StateLayout.EMPTY)
            return
        } else {
            val root = (dataFragment.binding!! as FragmentCalendarListBinding).root
            root.showState(StateLayout.CONTENT)
            if (isToday && dataList.size > 5) {
                val current = System.currentTimeMillis()
                val pos =
                    dataList.indexOfFirst { it.releasedDate > current }
                if (pos > 0) {
                    (dataFragment.binding!! as FragmentCalendarListBinding).rvCalendar.scrollToPosition(pos)
                }
            }
        }

        val remindMap = CalendarHelper.reminders

        calendar ?: return
        ThreadUtils.execute(
            CalendarRemindTask(System.currentTimeMillis(), CalendarDataShowCallback(dataFragment))
        )


    }

    /**
     * Same flow as showCalendarData, except that an event released exactly now already counts as
     * upcoming (>= instead of >).
     */
    override fun showCalendarEvents(calendar: Calendar?, dataList: List<CalendarEventBean>) {
        eventFragment.adapter.submitList(dataList)
        if (dataList.isEmpty()) {
            (eventFragment.binding!! as FragmentCalendarListBinding).root.showState(StateLayout.EMPTY)
            return
        } else {
            val root = (eventFragment.binding!! as FragmentCalendarListBinding).root
            root.showState(StateLayout.CONTENT)
            if (isToday && dataList.size > 5) {
                val current = System.currentTimeMillis()
                val pos = dataList.indexOfFirst {
                    it.releasedDate >= current
                }
                if (pos > 0) {
                    (eventFragment.binding!! as FragmentCalendarListBinding).rvCalendar.scrollToPosition(pos)
                }
            }
        }

        calendar ?: return
        ThreadUtils.execute(
            CalendarRemindTask(System.currentTimeMillis(), ShowCalendarEventCallback(eventFragment))
        )


    }

    /**
     * Holidays skip the scroll and reminder steps; the holiday page sets its own state.
     */
    override fun showHolidayList(dataList: List<CalendarHolidayBean>) {
        holidayFragment.showHolidayList(dataList)
    }

    /**
     * Keeps rows newest first: the item goes before the first row it is later than, or at the end.
     * Example: dates [300, 200, 100] and item 250 go in at index 1. An empty list, or one that is
     * not a MutableList, is left unchanged.
     */
    override fun insertDataSorted(item: CalendarBean) {
        val list = dataFragment.adapter.items as? MutableList<CalendarBean>
        var theIndex = -1
        if (list != null && list.isNotEmpty()) {
            // Insert before the first item with an earlier release date
            for ((i, bean) in list.withIndex()) {
                if (item.releasedDate > bean.releasedDate) {
                    theIndex = i
                    break
                }
            }
            if (theIndex != -1) {
                list.add(theIndex, item)
                dataFragment.adapter.notifyItemInserted(theIndex)
            } else {
                list.add(item)
                dataFragment.adapter.notifyItemInserted(list.size - 1)
            }
        }
    }

    /**
     * Matches by equals; an absent item is ignored.
     */
    override fun removeItem(item: CalendarBean) {
        val list = dataFragment.adapter.items
        val index = list.indexOfFirst { it == item }
        if (index == -1) return
        dataFragment.adapter.removeAt(index)
    }

    /**
     * Rebinds the matching row in place, or does nothing if it is absent.
     */
    override fun refreshItem(item: CalendarBean) {
        val list = dataFragment.adapter.items
        val index = list.indexOfFirst { it == item }
        if (index != -1) {
            dataFragment.adapter.notifyItemChanged(index)
        }
    }
}
