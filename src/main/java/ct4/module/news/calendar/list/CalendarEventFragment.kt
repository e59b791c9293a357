/*
 * Sets up the financial-calendar event list, with the same layout and state setup as the data list
 * but a CalendarEventAdapter, a no-event tip and no row click handling. The adapter's subscribe
 * callback builds a CalendarReminderBean and requests calendar read and write permissions. Once
 * they are granted, it creates the reminder through CalendarHelper.
 */
package ct4.module.news.calendar.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.news.R
import ct4.module.news.calendar.list.adpater.CalendarEventAdapter
import ct4.module.news.common.bean.calendar.CalendarReminderBean
import ct4.module.news.common.helper.CalendarHelper
import ct4.module.news.databinding.FragmentCalendarListBinding
import decoration.addLinearItemDecoration
import permission.PermissionRequest2
import app.state.NetworkErrorState
import app.state.TipsState

/**
 *Description: 财经日历事件列表片段
 *
 */
class CalendarEventFragment : CT4BaseMVPFragment<FragmentCalendarListBinding>() {
    val adapter = CalendarEventAdapter()


    override fun initView(view: View) {
        // On network error, retry broadcasts the REFRESH_TAG_KEY argument, defaulting to 0, so
        // listeners on that channel can reload.
        binding.root.states.put(6, NetworkErrorState {
            val refreshTag = arguments?.getInt("REFRESH_TAG_KEY") ?: 0
            LiveEventBus.get<Int>("REFRESH_TAG_KEY").post(refreshTag)
        })

        binding.root.states.put(1, TipsState(getString(R.string.news_calendar_no_event)))

        binding.apply {
            rvCalendar.addLinearItemDecoration()
            rvCalendar.itemAnimator = null

            // The adapter is attached here, before onSubscribe is assigned below.
            rvCalendar.adapter = adapter
        }

        adapter.apply {
            // 声明日程，订阅响应回调。

            onSubscribe = {
                val reminder = CalendarReminderBean(it)
                PermissionRequest2(activity).run {
                    request(
                        android.Manifest.permission.READ_CALENDAR,
                        android.Manifest.permission.WRITE_CALENDAR
                    )
                    // Without the grant, no reminder is created.
                    onGranted {
                        // 权限申请成功时的回调
                        CalendarHelper.instance.create(reminder, this@CalendarEventFragment)

                    }
                }
            }
        }


    }


    override fun createBinding(inflater: LayoutInflater, group: ViewGroup?) =
        FragmentCalendarListBinding.inflate(inflater, group, false)

}
