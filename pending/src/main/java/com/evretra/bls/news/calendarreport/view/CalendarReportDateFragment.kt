package com.evretra.bls.news.calendarreport.view

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.R
import com.evretra.bls.news.calendarreport.model.CalendarReportDateBean
import com.evretra.bls.uilib.base.BaseFragment
import app.mvp.Presenter

/**
 * A table of report values. beans keeps the order ChartDataUpdateTask passes in, while the adapter
 * holds a reversed copy.
 */
internal class CalendarReportDateFragment : BaseFragment() {
    val beans: ArrayList<CalendarReportDateBean> = ArrayList()
    lateinit var adapter: CalendarReportDateAdapter
    override val presenter: Presenter?
        get() = null

    override val layoutResId: Int
        get() = R.layout.news_fragment_calendar_report_date

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is created in onCreate, so ChartDataUpdateTask can fill it whether or not
        // initView has run.
        adapter = CalendarReportDateAdapter(mActivity)
    }

    override fun initView(rootView: View, data: Any?) {
        val view = rootView.findViewById<RecyclerView>(R.id.rv_list)
        // Wiring happens only once per RecyclerView, so a repeated initView on the same view does
        // not reset the adapter.
        if (view.layoutManager == null) {
            view.layoutManager = LinearLayoutManager(mActivity)
            view.adapter = adapter
        }
    }
}
