/*
 * Shows paged stock search results for a keyword that arrives on the "SEARCH_KEYWORD" event bus
 * channel, and lets the user mark or unmark each result as watched. A keyword is stored in the
 * SearchPresenter's currentKeyword and searched at once only if the page is resumed; otherwise
 * onResume runs it when the page comes back. The presenter reports a first page through
 * showSearchStocks, which replaces the list, and later pages through showSearchResults, which
 * appends to it. The refresh, load-more and retry actions all change the shared
 * searchParam.pageIndex before searching again. ModifyWatchlistPresenter callbacks find the
 * changed symbol in the adapter and redraw its watch mark.
 */
package ct4.module.market.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.createPresenterLazy
import ct4.common.cache.RecentStockCache
import ct4.common.entity.market.StockDataBean
import ct4.common.simpleRouter.Route
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.utils.ToastUtils
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.market.R
import ct4.module.market.common.bean.UpdateWatchlistParam
import ct4.module.market.common.bean.WatchlistGroup
import ct4.module.market.common.dialog.OptionalGroupDialog
import ct4.module.market.common.mvp.ModifyWatchlistPresenter
import ct4.module.market.common.mvp.WatchlistUpdateView
import ct4.module.market.databinding.MkFragmentSearchQuotesBinding
import ct4.module.market.search.symbol.SymbolSearchRvAdapter
import density.DensityUtil
import app.snackbar.WatchSnackbar
import app.state.NetworkErrorState
import app.state.SearchEmptyState

@Route(key = "SEARCH_QUOTES_FRAGMENT", type = 1)
class QuotesSearchFragment : CT4BaseMVPFragment<ViewBinding>(), QuotesSearchView, WatchlistUpdateView {

    /**
     * The presenter is built on first read, using this fragment's ViewModelStore and its default
     * factory when the owner offers none.
     */
    private val searchPresenterLazy = run {
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        createPresenterLazy(
            this,
            SearchPresenter::class,
            this,
            { ownerProducer().viewModelStore },
            {
                (ownerProducer() as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: defaultViewModelProviderFactory
            }
        )
    }
    fun searchPresenter(): SearchPresenter = searchPresenterLazy.value

    /**
     * This is public rather than private because RemoveWatchItem reads it to remove a stock from
     * the watchlist.
     */
    val watchlistPresenterLazy = run {
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        createPresenterLazy(
            this,
            ModifyWatchlistPresenter::class,
            this,
            { ownerProducer().viewModelStore },
            {
                (ownerProducer() as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: defaultViewModelProviderFactory
            }
        )
    }

    /**
     * Created once for each fragment instance, so it lives longer than any one view binding.
     */
    private val adapter: SymbolSearchRvAdapter = SymbolSearchRvAdapter(true)

    override fun onGroupCreated(group: WatchlistGroup) {}

    override fun onRemoveListSuccess(list: MutableList<UpdateWatchlistParam>) {
        super.onRemoveListSuccess(list)
    }

    /**
     * This ends only the load-more footer, not the pull-to-refresh header.
     */
    override fun onRefreshComplete() {
        (binding!! as MkFragmentSearchQuotesBinding).refresh.finishLoadMore(true)
    }

    override fun onAddListSuccess(list: MutableList<UpdateWatchlistParam>) {
        super.onAddListSuccess(list)
    }

    override fun onUpdateListSuccess(list: MutableList<UpdateWatchlistParam>) {
        super.onUpdateListSuccess(list)
    }

    /**
     * Only the first row whose symbolId matches is updated; if the symbol is no longer listed,
     * nothing changes and no toast appears.
     */
    override fun onRemoveOptionalSuccess(param: UpdateWatchlistParam) {
        val index: Int = adapter.items.indexOfFirst {
            it.symbolId == param.symbolId
        }
        if (index != -1) {
            adapter.items[index].selected = 0
            adapter.notifyItemChanged(index)
            ToastUtils.show(getString(R.string.market_cancel_watch_success))
        }

    }

    override fun onAddOptionalSuccess(param: UpdateWatchlistParam) {
        val index: Int = adapter.items.indexOfFirst {
            it.symbolId == param.symbolId
        }
        // A row is marked only while the symbol is still in the list.
        if (index != -1) {
            adapter.items[index].selected = 1
            adapter.notifyItemChanged(index)
            WatchSnackbar(requireActivity().window.decorView) {
                // The snackbar action opens the group dialog for this one symbol, starting from
                // the group it was added to.
                OptionalGroupDialog(param.groupId, arrayListOf(param.symbolId)).show(childFragmentManager, "opt_group")
            }.apply {
                // The snackbar sits 57.5 dp above the bottom edge, and shiftBottomMargin then adds
                // the bottom system bar inset.
                val margin = DensityUtil.dp2px(57.5f)
                snackbar.view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = margin
                }
                shiftBottomMargin(DensityUtil.systemBarInsets.bottom)
            }.showSnackbar()
        }
    }

    /**
     * The flag turns load-more on or off; it does not start or stop the refresh spinner.
     */
    override fun setRefreshing(refreshing: Boolean) {
        (binding!! as MkFragmentSearchQuotesBinding).refresh.setEnableLoadMore(refreshing)
    }

    /**
     * Later pages are appended to the rows already shown, while page one goes through
     * showSearchStocks.
     */
    override fun showSearchResults(stocks: List<StockDataBean>) {
        (binding!! as MkFragmentSearchQuotesBinding).refresh.finishLoadMore(true)
        adapter.addAll(stocks)
    }

    override fun onResume() {
        super.onResume()
        val presenter = searchPresenter()
        // This skips a search that has already run for this keyword. For example, if "ab" arrives
        // while the page is paused, currentKeyword becomes "ab" while searchParam.keyword is still
        // the old one, so the search runs here.
        if (presenter.currentKeyword == presenter.searchParam.keyword) {
            return
        }
        presenter.search(presenter.currentKeyword)
    }

    /**
     * Every message, including null, shows the network error state, and its text is not displayed.
     */
    override fun logMessage(msg: String?) {
        (binding!! as MkFragmentSearchQuotesBinding)
            .stateLayout
            ?.showState(StateLayout.NETWORK_ERROR)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return MkFragmentSearchQuotesBinding.inflate(inflater, container, false)
    }

    override fun showSearchStocks(parse: List<StockDataBean>) {
        (binding!! as MkFragmentSearchQuotesBinding).refresh.finishRefresh(true)

        // When there are no results, both gestures are turned off so that an empty page cannot be
        // pulled or paged.
        if (parse.isEmpty()) {
            (binding!! as MkFragmentSearchQuotesBinding)
                .stateLayout
                ?.showState(4)
            (binding!! as MkFragmentSearchQuotesBinding).refresh.setEnableLoadMore(false)
            (binding!! as MkFragmentSearchQuotesBinding).refresh.setEnableRefresh(false)
            // An empty list is submitted so that rows from the previous keyword do not stay in the
            // adapter behind the empty state.
            adapter.submitList(emptyList())
            return
        }
        (binding!! as MkFragmentSearchQuotesBinding).stateLayout.showState(StateLayout.CONTENT)
        adapter.submitList(parse)
        (binding!! as MkFragmentSearchQuotesBinding).refresh.setEnableLoadMore(true)
        (binding!! as MkFragmentSearchQuotesBinding).refresh.setEnableRefresh(true)
    }

    override fun initView(view: View) {
        (binding!! as MkFragmentSearchQuotesBinding).recyclerView.setAdapter(adapter)
        // 状态 4：无搜索结果；状态 6：加载失败，点击后重新加载第一页
        (binding!! as MkFragmentSearchQuotesBinding).stateLayout.stateMap.put(4, SearchEmptyState())
        (binding!! as MkFragmentSearchQuotesBinding).stateLayout.stateMap.put(6, NetworkErrorState {
            val presenter = searchPresenter()
            val param = presenter.searchParam
            // A retry always starts again from page one, even if the failed call was for a later
            // page.
            param.pageIndex = 1
            presenter.search(param)
        })
        (binding!! as MkFragmentSearchQuotesBinding).refresh.setOnRefreshListener {
            // Pull to refresh reloads page 1 of the keyword in use.
            val presenter = searchPresenter()
            presenter.searchParam.pageIndex = 1
            presenter.search(presenter.searchParam)
        }
        (binding!! as MkFragmentSearchQuotesBinding).refresh.setOnLoadMoreListener {
            // Load more asks for the next page of the same search.
            val presenter = searchPresenter()
            // For example, after page 1 has loaded, the first load-more requests page 2.
            presenter.searchParam.pageIndex += 1
            presenter.search(presenter.searchParam)
        }
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            // The stock is added to the recent list before the chart screen opens.
            RecentStockCache.save(item)
            // The chart screen receives the whole bean as a Parcelable under the "symbol" key.
            RouteBuilder("MARKET_CHART_H5_ACTIVITY").apply { extras.putParcelable("symbol", item) }.navigate()
        }
        adapter.addOnItemChildClickListener(R.id.iv_select, BreakLotsCallback(this))

        // 监听搜索词输入
        LiveEventBus.get<String>("SEARCH_KEYWORD").observe(viewLifecycleOwner) { keyword ->
            // The page searches at once when shown; a page in the background searches in onResume.
            val presenter = searchPresenter()
            presenter.currentKeyword = keyword
            if (isResumed) presenter.search(keyword)
        }
        // 监听关注列表变化
        LiveEventBus.get<Any>("WATCHLIST_CHANGE").observe(viewLifecycleOwner) {
            // Reload the results so their watch marks follow the change.
            val presenter = searchPresenter()
            // When no keyword has arrived yet, nothing is searched, so a watchlist change never
            // starts an empty search.
            if (presenter.currentKeyword.isNotEmpty()) presenter.search(presenter.currentKeyword)
        }
    }
}
