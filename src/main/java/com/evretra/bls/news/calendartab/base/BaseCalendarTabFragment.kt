package com.evretra.bls.news.calendartab.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.R
import com.evretra.bls.news.calendartab.dividend.DateBean
import com.evretra.bls.news.databinding.NewsFragmentCalendarTabBinding
import com.evretra.bls.news.telsaro.view.CalendarCallbacks

/**
 * A calendar tab list (earnings, dividend, split, IPO) for the range in its "action_data"
 * argument, with a pinned date head, pull-to-refresh for earlier rows and paging at the end.
 */
abstract class BaseCalendarTabFragment : Fragment() {

    /** Null while the fragment has no view. */
    var binding: NewsFragmentCalendarTabBinding? = null
        private set

    /** True once a first page arrived. */
    var isDataLoaded = false

    private var adapter: BaseCalendarTabAdapter<out DateBean, *>? = null
    private var presenter: BaseCalendarTabPresenter<out DateBean>? = null

    abstract fun createAdapter(): BaseCalendarTabAdapter<out DateBean, *>

    abstract fun createPresenter(): BaseCalendarTabPresenter<out DateBean>

    /** Whether the selected filter options are sent with the requests. */
    open fun supportsFilter(): Boolean = true

    /** Whether the next page is asked for before the list end is reached. */
    open fun isPreloadEnabled(): Boolean = false

    /** A row was tapped. */
    open fun onItemClicked(bean: DateBean) {}

    fun dateAdapter(): BaseCalendarTabAdapter<out DateBean, *> =
        adapter ?: createAdapter().also { adapter = it }

    fun tabPresenter(): BaseCalendarTabPresenter<out DateBean> =
        presenter ?: createPresenter().also { presenter = it }

    fun isLoading(): Boolean = presenter?.loading == true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = NewsFragmentCalendarTabBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        @Suppress("UNCHECKED_CAST")
        val listAdapter = dateAdapter() as BaseCalendarTabAdapter<DateBean, *>
        listAdapter.listener = BaseCalendarTabAdapter.OnItemClickListener { _, item -> onItemClicked(item) }
        b.rvTab.layoutManager = LinearLayoutManager(view.context)
        b.rvTab.adapter = listAdapter
        b.rvTab.addItemDecoration(CalendarSuspendItemDecoration(b.vStickyHead))
        b.rvTab.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!isPreloadEnabled() || dy <= 0) return
                val manager = recyclerView.layoutManager as LinearLayoutManager
                if (manager.findLastVisibleItemPosition() >= listAdapter.itemCount - PRELOAD_DISTANCE) {
                    tabPresenter().loadMore()
                }
            }
        })
        b.srlTab.setOnRefreshListener(CalendarCallbacks(this, 0))
        b.srlTab.setOnLoadMoreListener { tabPresenter().loadMore() }
        b.vFloatLoading.root.visibility = View.VISIBLE
        tabPresenter().reload()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Loads the list again for the current arguments.
     */
    fun reload() {
        binding?.rvTab?.scrollToPosition(0)
        tabPresenter().reload()
    }

    /**
     * A load ended: hides the loading state and shows the empty text when there are no rows.
     */
    fun onLoadFinished(hasMore: Boolean) {
        val b = binding ?: return
        b.vFloatLoading.root.visibility = View.GONE
        b.srlTab.finishRefresh()
        if (hasMore) b.srlTab.finishLoadMore() else b.srlTab.finishLoadMoreWithNoMoreData()
        b.tvEmpty.visibility = if (dateAdapter().itemCount == 0) View.VISIBLE else View.GONE
    }

    fun onLoadFailed(message: String?, isServerError: Boolean) {
        val b = binding ?: return
        b.vFloatLoading.root.visibility = View.GONE
        b.srlTab.finishRefresh(false)
        b.srlTab.finishLoadMore(false)
        b.tvEmpty.visibility = if (dateAdapter().itemCount == 0) View.VISIBLE else View.GONE
        val text = if (!message.isNullOrEmpty()) message
        else getString(if (isServerError) R.string.bnews_load_failed else R.string.bnews_network_error)
        Toast.makeText(requireContext(), text, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private const val PRELOAD_DISTANCE = 5
    }
}
