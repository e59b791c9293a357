/*
 * Lists the report rows and lets the user move either end of the date range with the platform
 * DatePickerDialog. The adapter is created in onCreate and attached in initView, and
 * ChartDataUpdateTask fills its rows. A picked day goes to the host activity's presenter as
 * startTime or endTime and into the matching date label, and then the chart is reloaded.
 */
package com.evretra.bls.news.calendarreport.view

import android.app.DatePickerDialog
import android.os.Bundle
import dateformat.DateFormatHelper
import java.util.Calendar
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.R
import com.evretra.bls.news.calendarreport.model.CalendarReportDateBean
import com.evretra.bls.uilib.base.BaseLazyFragment
import app.mvp.Presenter

internal class CalendarReportDateFragment : BaseLazyFragment() {
    /**
     * Holds a copy of the last loaded list, filled by ChartDataUpdateTask; the adapter keeps its
     * own reversed list.
     */
    val beans: ArrayList<CalendarReportDateBean> = ArrayList()
    lateinit var adapter: CalendarReportDateAdapter
    override fun getLayoutId() = R.layout.news_fragment_calendar_report_date

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = CalendarReportDateAdapter(mActivity)
    }

    override fun initView(rootView: View, data: Any?) {
        val view = rootView.findViewById<RecyclerView>(R.id.rv_list)
        // The guard keeps later initView calls from replacing the layout manager and adapter.
        if (view.layoutManager == null) {
            view.layoutManager = LinearLayoutManager(mActivity)
            view.adapter = adapter
        }
    }

    /** Lets the user pick the first day of the report range; the chart reloads for it. */
    fun setDateStart() = pickDate(true)

    /** Lets the user pick the last day of the report range; the chart reloads for it. */
    fun setDateEnd() = pickDate(false)

    private fun pickDate(start: Boolean) {
        // Outside a CalendarReportActivity the picker does not open.
        val host = activity as? CalendarReportActivity ?: return
        val presenter = host.reportPresenter
        val current = if (start) presenter.startTime else presenter.endTime
        // The dialog opens on the current bound, or on today when that bound is 0 or less.
        val day = Calendar.getInstance().apply { if (current > 0) timeInMillis = current }
        DatePickerDialog(host, { _, year, month, dayOfMonth ->
            val picked = Calendar.getInstance().apply {
                set(year, month, dayOfMonth, if (start) 0 else 23, if (start) 0 else 59, if (start) 0 else 59)
            }.timeInMillis
            // A start after the end, or an end before the start, is refused.
            if (start && presenter.endTime > 0 && picked > presenter.endTime) return@DatePickerDialog
            // Unlike the start check, this one has no greater-than-zero guard; with startTime 0
            // every real date passes.
            if (!start && picked < presenter.startTime) return@DatePickerDialog
            val text = DateFormatHelper.format(picked, DateFormatHelper.defaultPattern())
            if (start) {
                presenter.startTime = picked
                host.setStartDateText(text)
            } else {
                presenter.endTime = picked
                host.setEndDateText(text)
            }
            // The reload runs only after an accepted pick; a refused pick returns above without a
            // message.
            presenter.loadEarningsChart()
        }, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH)).show()
    }
}
