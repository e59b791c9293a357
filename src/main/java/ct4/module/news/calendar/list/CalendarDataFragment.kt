/*
 * Sets up the financial-calendar data list: error and empty states on the root layout, a
 * collapsible CalendarDataAdapter, and reminder subscription. A subscribe tap from the adapter
 * wraps the item in a CalendarReminderBean and asks for calendar read and write permissions. Only
 * on grant does it hand the reminder to CalendarHelper.
 */
package ct4.module.news.calendar.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.news.R
import ct4.module.news.calendar.list.adpater.CalendarDataAdapter
import ct4.module.news.common.bean.calendar.CalendarReminderBean
import ct4.module.news.common.helper.CalendarHelper
import ct4.module.news.databinding.FragmentCalendarListBinding
import decoration.addLinearItemDecoration
import permission.PermissionRequest2
import app.state.NetworkErrorState
import app.state.TipsState

/**
 *Description: 财经日历列表片段
 */
class CalendarDataFragment : CT4BaseMVPFragment<FragmentCalendarListBinding>() {
    val adapter: CalendarDataAdapter = CalendarDataAdapter()

    override fun initView(view: View) {
        // State key 6 is the network error view; its retry posts this fragment's refresh tag, or 0
        // when the argument is absent, on the shared REFRESH_TAG_KEY bus channel.
        binding.root.states.put(6, NetworkErrorState {
            val refreshTag = arguments?.getInt("REFRESH_TAG_KEY") ?: 0
            LiveEventBus.get<Int>("REFRESH_TAG_KEY").post(refreshTag)
        })

        // State key 1 shows the no-data tip.
        binding.root.states.put(1, TipsState(getString(R.string.news_calendar_no_data)))

        binding.apply {
            rvCalendar.addLinearItemDecoration()
            rvCalendar.itemAnimator = null
        }

        adapter.apply {
            setHasStableIds(true)

            // Tapping a row toggles its collapse at that position.
            setOnItemClickListener { _, _, position ->
                adapter.setCollapse(position)
            }

            // 声明日程，订阅响应回调。
            onSubscribe = {
                val reminder = CalendarReminderBean(it)
                PermissionRequest2(activity).run {
                    request(
                        android.Manifest.permission.READ_CALENDAR,
                        android.Manifest.permission.WRITE_CALENDAR
                    )
                    onGranted {
                        // 权限申请成功时的回调
                        CalendarHelper.instance.create(reminder, this@CalendarDataFragment)

                    }
                }
            }

            // The adapter is attached only after its stable-id flag and callbacks are set.
            binding.rvCalendar.adapter = this
        }
    }

    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?) =
        FragmentCalendarListBinding.inflate(inflater, group, false)


}
