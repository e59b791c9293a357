package com.evretra.bls.news.mergeCalendarList.view

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.mvp.Presenter
import app.ui.listeners.CallbackHandler
import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.NewsItemCalendarDateHeadBinding
import com.evretra.bls.news.databinding.NewsLayoutFloatLoadingBinding
import com.evretra.bls.news.mergeCalendarList.bean.MergeListBean
import com.evretra.bls.news.mergeCalendarList.presenter.ImpCalendarMergeListPresenter
import com.evretra.bls.news.telsaro.entity.CategoryBean
import com.evretra.bls.uilib.base.BaseLazyFragment
import com.evretra.bls.uilib.widget.BlsDataListView
import ct4.module.news.common.bean.calendar.CalendarReminderBean
import reminder.ui.CalendarReminderDialog2

/**
 * The data calendar tab of the calendar home: data releases, events and holidays of the range in
 * its "action_data" argument, with a pinned date head.
 */
class CalendarMergeListFragment : BaseLazyFragment() {

    val mPresenter = ImpCalendarMergeListPresenter(this)
    lateinit var mAdapter: MergeCalendarListAdapter
    val listAdapter: MergeCalendarListAdapter get() = mAdapter

    lateinit var mDataListView: BlsDataListView
    lateinit var itemCalendarDateHead: NewsItemCalendarDateHeadBinding

    /** Null while the fragment has no view. */
    var loadingBinding: NewsLayoutFloatLoadingBinding? = null

    /** Whether the list is still to show its first page (the loading state). */
    var showLoading = true

    /** Set by a pull-to-refresh, cleared once its result is shown. */
    var isPullRefresh = false

    /** Whether the list is to scroll to the next release once a first page is shown. */
    var pendingScroll = true

    /** The rows shown, kept for the live updates of the presenter. */
    private var mergeList: List<MergeListBean> = emptyList()

    /** The time range shown, from the "action_data" argument. */
    val category: CategoryBean?
        get() = arguments?.getSerializable("action_data") as? CategoryBean

    override fun createPresenter(): Presenter = mPresenter

    override fun getLayoutId(): Int = R.layout.news_fragment_calendar_merge_list

    override fun initView(parentView: View, savedInstanceState: Any?) {
        mDataListView = parentView.findViewById(R.id.data_list_view)
        itemCalendarDateHead = NewsItemCalendarDateHeadBinding.bind(parentView.findViewById(R.id.item_calendar_date_head))
        loadingBinding = NewsLayoutFloatLoadingBinding.bind(parentView.findViewById(R.id.loading_layout))
        mAdapter = MergeCalendarListAdapter(mPresenter)
        mDataListView.setLayoutManager(LinearLayoutManager(parentView.context))
        mDataListView.setAdapter(mAdapter)
        mDataListView.setListener(CallbackHandler(this, 1))
    }

    override fun lazyLoad() {
        mPresenter.categoryBean = category
        if (mPresenter.categoryBean == null) return
        loadingBinding?.root?.visibility = View.VISIBLE
        mPresenter.requestCalendarData()
    }

    fun p2vGetContext(): Context = requireContext()

    /**
     * Hides the pinned head while the list shows its loading or empty state.
     */
    fun refreshLoadingState() {
        if (showLoading) itemCalendarDateHead.root.visibility = View.GONE
    }

    /**
     * Empties the list before another range is loaded.
     */
    fun clearList() {
        mPresenter.categoryBean = category
        mergeList = emptyList()
        mAdapter.dataList.clear()
        mAdapter.notifyDataSetChanged()
        pendingScroll = true
    }

    fun finishRefresh() {
        isPullRefresh = false
        mDataListView.finishRefresh(true)
    }

    /**
     * Keeps the rows shown and marks the next release to come.
     */
    fun updateMergeList(list: List<MergeListBean>) {
        mergeList = list
        val now = System.currentTimeMillis()
        mAdapter.highlightPosition = list.indexOfFirst { (it.releasedDate ?: 0L) >= now }
    }

    /**
     * Scrolls to the next release to come.
     */
    fun scrollToCurrentTime() {
        pendingScroll = false
        val now = System.currentTimeMillis()
        val index = mergeList.indexOfFirst { (it.releasedDate ?: 0L) >= now }
        if (index < 0) return
        (mDataListView.recyclerView.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(index, 0)
    }

    /**
     * The symbol of row [index] was changed in the picker.
     */
    fun onPlatChanged(index: Int) {
        if (index >= 0) mDataListView.post(FetchRunnable(this, index))
    }

    /**
     * Opens the reminder setting of a release or event.
     */
    fun addReminder(reminderBean: CalendarReminderBean) {
        val activity = activity ?: return
        val dialog = CalendarReminderDialog2(activity)
        // The first call builds the dialog's views, the second fills them.
        dialog.bindReminder(reminderBean)
        dialog.bindReminder(reminderBean)
        dialog.listener = CalendarReminderDialog2.OnReminderListener { mAdapter.notifyDataSetChanged() }
        dialog.showFullScreen()
    }

    override fun showMessage(msg: String) {
        if (msg.isEmpty()) return
        context?.let { Toast.makeText(it, msg, Toast.LENGTH_SHORT).show() }
    }
}
