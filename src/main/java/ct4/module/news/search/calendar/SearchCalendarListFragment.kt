/*
 * Shows calendar search results in a list with pull-to-refresh and load-more, driven by
 * SearchCalendarListPresenter. The keyword arrives through a sticky event bus message, which is
 * written into the presenter's requestParam before a search starts. The presenter answers through
 * showFirstPageCalendars, which replaces the list or shows the empty state, or through
 * appendCalendars, which extends it. Failures arrive in logMessage and switch the layout to the
 * error state, whose retry calls refresh.
 */
package ct4.module.news.search.calendar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.presenters
import ct4.common.simpleRouter.Route
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.news.common.bean.calendar.SearchCalendarBean
import ct4.module.news.databinding.FragmentSearchCalendarListBinding
import ct4.module.news.search.adapter.SearchCalendarRvAdapter
import app.state.NetworkErrorState
import app.state.SearchEmptyState

@Route(key = "SEARCH_CALENDAR_FRAGMENT", type = 1)
class SearchCalendarListFragment : CT4BaseMVPFragment<FragmentSearchCalendarListBinding>(),
    SearchCalendarListView {

    val presenter: SearchCalendarListPresenter by presenters()
    private val mAdapter = SearchCalendarRvAdapter()
    private val mDataBinding get() = binding

    /**
     * Calls initSearch on every resume, not only when a keyword event arrives, so both this method
     * and the observer in initView start searches.
     */
    override fun onResume() {
        super.onResume()
        presenter.initSearch()
    }

    /**
     * The message text is ignored; any failure only switches the layout to the network-error
     * state.
     */
    override fun logMessage(message: String?) {
        // 6 is the error state
        mDataBinding.root?.showState(StateLayout.NETWORK_ERROR)
    }

    override fun initView(view: View) {
        // 4: empty result, 6: error with retry
        mDataBinding.root.states.put(4, SearchEmptyState())
        // The retry action in the error state reuses the same refresh path as pull-to-refresh.
        mDataBinding.root.states.put(6, NetworkErrorState { presenter.refresh() })
        mDataBinding.smartRefresh.setOnLoadMoreListener {
            presenter.searchMore()
        }
        mDataBinding.smartRefresh.setOnRefreshListener {
            presenter.refresh()
        }
        mDataBinding.rvData.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position)
            // Only calendar beans carry a route path to navigate to; other items do nothing. The
            // adapter's row listener (NewsActionClickListener, set at bind) replaces this one.
            if (bean is SearchCalendarBean) {
                ARouter.getInstance().build(bean.path).navigation()
            }
        }
        // Sticky, so a keyword posted before this fragment subscribed is still delivered; the
        // fragment's view lifecycle is the owner.
        LiveEventBus.get<String>("SEARCH_KEYWORD").observeSticky(viewLifecycleOwner) {
            // The keyword must be written before initSearch so the new search is sent with it
            // rather than with the previous keyword.
            presenter.requestParam.keywords = it
            presenter.initSearch()
        }
    }

    /**
     * Stops the refresh indicator whether or not results came back. An empty list shows state 4
     * without calling submitList, so earlier items stay in the adapter behind the empty view.
     */
    override fun showFirstPageCalendars(list: List<SearchCalendarBean>) {
        mDataBinding.smartRefresh.finishRefresh(true)
        if (list.isEmpty())
            mDataBinding.root?.showState(4)
        else {
            mDataBinding.root.showState(StateLayout.CONTENT)
            mAdapter.submitList(list)
        }
    }

    /**
     * Ends the load-more indicator and adds the page after the existing items; an empty page
     * leaves the list unchanged.
     */
    override fun appendCalendars(list: List<SearchCalendarBean>) {
        mDataBinding.smartRefresh.finishLoadMore(true)
        mAdapter.addAll(list)
    }


    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentSearchCalendarListBinding {
        return FragmentSearchCalendarListBinding.inflate(inflater, container, false)
    }

}
