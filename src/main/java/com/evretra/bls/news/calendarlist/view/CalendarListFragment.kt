package com.evretra.bls.news.calendarlist.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.mvp.Presenter
import com.evretra.bls.news.R
import com.evretra.bls.news.calendarlist.presenter.ImpCalendarListPresenter
import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.uilib.base.BaseLazyFragment
import com.evretra.bls.uilib.widget.BlsDataListView
import java.util.Calendar

/**
 * The data releases of one calendar day ("action_data": the day in ms, today when absent).
 * "isMarket" marks the list under a symbol's detail, which reuses the cached day first.
 */
open class CalendarListFragment : BaseLazyFragment() {

    val presenter = ImpCalendarListPresenter(this)
    val dataAdapter = CalendarDataAdapter(presenter)
    val eventAdapter = CalendarEventAdapter()

    lateinit var mDataListView: BlsDataListView

    /** The list of the symbol detail page rather than of the calendar home. */
    val isMarket: Boolean
        get() = arguments?.getBoolean("isMarket", false) ?: false

    /** Set when the last load failed, so the list offers a retry. */
    var loadFailed = false

    val recyclerView: RecyclerView
        get() = mDataListView.recyclerView

    /** The adapter the list shows. */
    val adapter: RecyclerView.Adapter<*>
        get() = recyclerView.adapter ?: dataAdapter

    override fun createPresenter(): Presenter = presenter

    override fun getLayoutId(): Int = R.layout.news_fragment_calendar_list

    override fun initView(parentView: View, savedInstanceState: Any?) {
        mDataListView = parentView.findViewById(R.id.data_list_view)
        mDataListView.setLayoutManager(LinearLayoutManager(parentView.context))
        mDataListView.setAdapter(dataAdapter)
    }

    override fun lazyLoad() {
        val day = Calendar.getInstance()
        arguments?.getLong("action_data", 0L)?.takeIf { it > 0 }?.let { day.timeInMillis = it }
        presenter.calendar = day
        presenter.initialized = true
        mDataListView.showLoading()
        presenter.loadCalendarData(isMarket)
    }

    fun showCalendarList(list: List<CalendarDataBean>) {
        loadFailed = false
        if (recyclerView.adapter !== dataAdapter) mDataListView.setAdapter(dataAdapter)
        mDataListView.setFirstData(list)
    }

    fun showEmptyView() {
        mDataListView.showEmptyView(getString(R.string.news_calendar_no_data))
    }

    /**
     * Shows the list of the presenter's data after a failed or cached load.
     */
    fun fetchNextData() {
        val rows = presenter.calendarListBean?.calendarDataList
        if (rows.isNullOrEmpty()) showEmptyView() else showCalendarList(rows)
    }

    fun refreshList() {
        adapter.notifyDataSetChanged()
    }

    /** The pull-to-refresh ended. */
    fun onRefreshFinished() {
        if (loadFailed) showEmptyView()
    }
}
