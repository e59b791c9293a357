/*
 * Drives the calendar list under the market page. The model is built with this presenter, and
 * results come back through setData. On first use setData creates the CalendarDataAdapter and
 * stores it on the view, so later loads and the reminder dialog share that instance. Row taps
 * arrive through the ICalendarListPresenter callbacks: an item opens the release detail screen,
 * and a reminder opens the full-screen reminder dialog.
 */
package com.evretra.bls.news.vipbottomcalendar.presenter

import app.mvp.BasePresenter2
import com.evretra.bls.news.calendardate.view.CalendarDateActivity
import com.evretra.bls.news.calendarlist.view.CalendarDataAdapter
import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.news.vipbottomcalendar.model.ImpVipBottomCalendarModel
import com.evretra.bls.news.vipbottomcalendar.view.VipBottomCalendarFragment
import com.evretra.bls.uilib.module.news.entity.CalendarVarietiesBean
import contract.ICalendarListPresenter
import ct4.module.news.common.bean.calendar.CalendarReminderBean
import reminder.ui.CalendarReminderDialog2

/**
 * Presenter of the calendar list under the market page: loads today's releases and opens a tapped
 * release or its reminder.
 */
class ImpVipBottomCalendarPresenter(@JvmField val view: VipBottomCalendarFragment) :
    BasePresenter2(view, 0), ICalendarListPresenter {

    @JvmField
    val model = ImpVipBottomCalendarModel(this)

    /** Whether the running load replaces the list. */
    @JvmField
    var isRefresh = true

    /**
     * Both must hold: the presenter is attached and the fragment is still added, so a result that
     * arrives after the fragment has left is dropped.
     */
    fun isViewAttached(): Boolean = isAttached && view.isAdded

    fun setData(list: List<CalendarDataBean>?) {
        if (!isViewAttached()) return
        // The adapter is created once, with this presenter as its click target, and kept on the
        // view. This happens even when the list is empty, so the reminder callback finds it later.
        val adapter = view.calendarAdapter ?: CalendarDataAdapter(this).also {
            view.calendarAdapter = it
            view.dataListView.setAdapter(it)
        }
        // For a null or empty list the empty view is shown and setFirstData is skipped.
        if (list.isNullOrEmpty()) {
            view.dataListView.showEmptyView("")
            return
        }
        view.dataListView.setFirstData(list)
        adapter.notifyDataSetChanged()
    }

    override fun v2pOnClickItem(bean: CalendarDataBean) {
        bean.fromType = 0
        // A detached fragment has no context, so the tap is ignored.
        val context = view.context ?: return
        CalendarDateActivity.Launcher.start(context, bean)
    }

    override fun v2pOnClickRemind(bean: CalendarDataBean) {
        // Without a host activity the dialog cannot be built, so nothing happens.
        val activity = view.activity ?: return
        val reminder = CalendarReminderBean(bean)
        val dialog = CalendarReminderDialog2(activity)
        // The first call builds the dialog's views, the second fills them.
        dialog.bindReminder(reminder)
        dialog.bindReminder(reminder)
        // Once the reminder changes, the whole list rebinds so the row can show its new reminder
        // state. If no adapter exists yet, nothing happens.
        dialog.listener = CalendarReminderDialog2.OnReminderListener { view.calendarAdapter?.notifyDataSetChanged() }
        dialog.showFullScreen()
    }

    override fun showPlatSelectDialog(bean: CalendarVarietiesBean?) {
    }
}
