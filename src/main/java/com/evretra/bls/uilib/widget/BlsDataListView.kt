package com.evretra.bls.uilib.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.uilib.widget.listdataview.wrapAdapter
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.databinding.UilibViewDataListBinding
import com.evretra.bls.uilib.widget.listdataview.BlsRefreshHeader
import com.evretra.bls.uilib.widget.listdataview.ListDataAdapter
import com.evretra.bls.uilib.widget.listdataview.ListDataConfig
import com.evretra.bls.uilib.widget.listdataview.ListDataListener

/**
 * Paged list of the bls screens: a pull-to-refresh RecyclerView with loading, empty and error
 * views. The owner's ListDataListener is asked for a refresh, the next page, or a retry; the owner
 * answers with setFirstData / addMoreData and the show* states.
 */
class BlsDataListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = UilibViewDataListBinding.inflate(LayoutInflater.from(context), this, true)

    val recyclerView: RecyclerView get() = binding.recyclerView

    /** Shown below the rows once ViewRunnable(this, 5) attaches it. */
    var footerView: View? = null

    /** True once footers wrap the adapter, so a footer joins them directly. */
    fun shouldAttachFooter() = recyclerView.wrapAdapter != null

    var config: ListDataConfig = ListDataConfig()
        set(value) {
            field = value
            applyConfig()
        }

    /** False shows every item at once: no pull-up for more. */
    @JvmField
    var pagingEnabled: Boolean = true

    private var listener: ListDataListener? = null
    private var adapter: ListDataAdapter<*, *>? = null
    private var serverError = false
    private var emptyAction: OnClickListener? = null

    /** The error view; retry asks the owner for the first page again. */
    val stateView = StateView()

    inner class StateView {
        fun retry() {
            showLoading()
            listener?.onRetry()
        }
    }

    init {
        binding.smartRefresh.setRefreshHeader(BlsRefreshHeader(context))
        binding.smartRefresh.setOnRefreshListener { listener?.onRefresh() }
        binding.smartRefresh.setOnLoadMoreListener { listener?.onLoadMore() }
        binding.tvRetry.setOnClickListener { stateView.retry() }
        binding.tvEmptyAction.setOnClickListener { emptyAction?.onClick(it) }
        applyConfig()
    }

    private fun applyConfig() {
        val mode = config.loadMode
        if (mode == 0) {
            binding.smartRefresh.setEnableRefresh(config.canPullDown)
            binding.smartRefresh.setEnableLoadMore(config.canPullUp && config.loadMoreEnabled && pagingEnabled)
        } else {
            binding.smartRefresh.setEnableRefresh(mode and 1 != 0)
            binding.smartRefresh.setEnableLoadMore(mode and 6 != 0 && config.loadMoreEnabled && pagingEnabled)
        }
        binding.smartRefresh.setEnableAutoLoadMore(mode == 0 || mode and 4 != 0)
    }

    fun setListener(listener: ListDataListener?) {
        this.listener = listener
    }

    fun setAdapter(adapter: ListDataAdapter<*, *>) {
        this.adapter = adapter
        binding.recyclerView.adapter = adapter
    }

    fun getAdapter(): ListDataAdapter<*, *>? = adapter

    fun setLayoutManager(layoutManager: RecyclerView.LayoutManager) {
        binding.recyclerView.layoutManager = layoutManager
    }

    fun setRefreshEnabled(enabled: Boolean) {
        config.canPullDown = enabled
        applyConfig()
    }

    // ---- set-up steps the owners call; the view is ready after construction ----

    fun init(activity: Context?) = refreshView()
    fun initDefaultViews(context: Context?) = refreshView()
    fun initEmptyView(context: Context?) = refreshView()
    fun initRefreshLayout(context: Context?) = refreshView()
    fun bindActivity(activity: Activity?) = refreshView()
    fun setup() = refreshView()

    /** Applies the current config to the refresh layout. */
    fun refreshView() = applyConfig()

    /** Shows loading and asks for the first page. */
    fun refresh() {
        showLoading()
        listener?.onRetry()
    }

    // ---- data ----

    @Suppress("UNCHECKED_CAST")
    fun <T> setFirstData(list: List<T>?) {
        val target = adapter as? ListDataAdapter<*, T>
        finishRefresh(true)
        if (list.isNullOrEmpty()) {
            target?.setData(ArrayList())
            if (autoShowEmpty) showEmpty() else showContent()
            return
        }
        target?.setData(ArrayList(list))
        showContent()
        binding.smartRefresh.setNoMoreData(false)
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> addMoreData(list: List<T>?) {
        binding.smartRefresh.finishLoadMore(true)
        if (list.isNullOrEmpty()) {
            showNoMoreData()
            return
        }
        (adapter as? ListDataAdapter<*, T>)?.addData(list)
    }

    fun <T> addData(list: List<T>?) = addMoreData(list)

    fun finishRefresh(success: Boolean) {
        binding.smartRefresh.finishRefresh(success)
        binding.smartRefresh.finishLoadMore(success)
    }

    fun showNoMoreData() {
        binding.smartRefresh.finishLoadMoreWithNoMoreData()
    }

    fun resetLoadMore() {
        binding.smartRefresh.resetNoMoreData()
    }

    // ---- states ----

    private fun show(view: View?) {
        binding.layoutLoading.visibility = if (view === binding.layoutLoading) View.VISIBLE else View.GONE
        binding.layoutEmpty.visibility = if (view === binding.layoutEmpty) View.VISIBLE else View.GONE
        binding.layoutError.visibility = if (view === binding.layoutError) View.VISIBLE else View.GONE
    }

    fun showContent() = show(null)

    fun showLoading() = show(binding.layoutLoading)

    fun showEmpty() {
        finishRefresh(true)
        show(binding.layoutEmpty)
    }

    fun showEmptyView(text: String?) {
        binding.tvEmpty.text = text
        showEmpty()
    }

    /** Which empty text to show: 0 nothing yet, 2 no search results, 3 no comments, else no data. */
    fun setEmpty(type: Int) {
        binding.tvEmpty.setText(
            when (type) {
                0 -> R.string.uilib_empty_no_content
                2 -> R.string.uilib_empty_no_search_result
                3 -> R.string.uilib_empty_no_comment
                else -> R.string.uilib_empty_no_data
            }
        )
    }

    /** An empty view with its own picture, text and action button. */
    fun setEmptyView(@DrawableRes image: Int, text: String?, actionText: String?) {
        binding.ivEmpty.setImageResource(image)
        binding.tvEmpty.text = text
        binding.tvEmptyAction.text = actionText
        binding.tvEmptyAction.visibility = if (actionText.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setEmptyTogoListener(listener: OnClickListener?) {
        emptyAction = listener
    }

    fun setServerError(isServerError: Boolean) {
        serverError = isServerError
    }

    /** The error view; its text tells a server fault from a network fault. */
    fun showError(isServerError: Boolean) {
        serverError = isServerError
        finishRefresh(false)
        binding.tvError.setText(if (isServerError) R.string.uilib_server_error else R.string.uilib_network_error)
        show(binding.layoutError)
    }

    fun showError() = showError(serverError)

    /** The outcome of a first load: the content on success, else the error view. */
    fun showResult(success: Boolean) = if (success) showContent() else showError()

    // ---- names the video and comment lists use ----

    fun <T> appendData(list: List<T>?) = addMoreData(list)

    fun setNoMoreData() = showNoMoreData()

    fun finishRefresh() = finishRefresh(true)

    /** A failed further page: the list stays, only the load-more footer stops. */
    fun loadMoreFail() {
        binding.smartRefresh.finishLoadMore(false)
    }

    fun showLoadError(isServerError: Boolean) = showError(isServerError)

    fun showLoadFailed(isServerError: Boolean) = showError(isServerError)

    // ---- names the news lists use ----

    /** Whether a refresh is running (the pull-down header is showing). */
    fun isRefreshing(): Boolean = binding.smartRefresh.state == com.scwang.smart.refresh.layout.constant.RefreshState.Refreshing

    /** A failed load: a failed pull-down keeps the list, any other failure shows the error view. */
    fun loadFail(isPullDown: Boolean) {
        finishRefresh(false)
        if (!isPullDown) showError()
    }

    /** Shows the empty view when the list has no rows left (after removals). */
    fun refreshEmptyView() {
        if ((adapter?.itemCount ?: 0) == 0) showEmpty() else showContent()
    }

    /** Whether an empty first page shows the empty view (the default) or an empty list. */
    var autoShowEmpty: Boolean = true
}
