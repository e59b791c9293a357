package ct4.module.market.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.biometric.f_2
import androidx.biometric.g_2
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.media3.common.p_2
import androidx.media3.common.q_2
import androidx.media3.common.s_2
import androidx.viewbinding.ViewBinding
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import ct4.base.mvp.createPresenterLazy
import ct4.common.entity.market.StockDataBean
import ct4.common.simpleRouter.Route
import ct4.common.utils.ToastUtils
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.market.R
import ct4.module.market.common.bean.UpdateWatchlistParam
import ct4.module.market.common.bean.WatchlistGroup
import ct4.module.market.common.dialog.OptionalGroupDialog
import ct4.module.market.common.mvp.ModifyWatchlistPresenter
import ct4.module.market.common.mvp.WatchlistUpdateView
import ct4.module.market.databinding.MkFragmentSearchQuotesBinding
import ct4.module.market.search.symbol.SymbolSearchRvAdapter
import display.DensityUtil
import app.snackbar.WatchSnackbar
import app.state.NetworkErrorState
import app.state.SearchEmptyState

@Route(key = "SEARCH_QUOTES_FRAGMENT", type = 1)
class QuotesSearchFragment : CT4BaseMVPFragment<ViewBinding>(), QuotesSearchView, WatchlistUpdateView {

    private val searchPresenterLazy = run {
        // The presenter lives in this fragment's own ViewModelStore.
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
     * Not private, so RemoveWatchItem can reach it.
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

    private val adapter: SymbolSearchRvAdapter = SymbolSearchRvAdapter(true)

    override fun onGroupChanged(group: WatchlistGroup) {}

    override fun onDeleteSuccess(list: MutableList<UpdateWatchlistParam>) {
        super.onDeleteSuccess(list)
    }

    override fun finishRefresh() {
        (binding!! as MkFragmentSearchQuotesBinding).refresh.i(true)
    }

    override fun onAddSuccess(list: MutableList<UpdateWatchlistParam>) {
        super.onAddSuccess(list)
    }

    override fun onMoveSuccess(list: MutableList<UpdateWatchlistParam>) {
        super.onMoveSuccess(list)
    }

    override fun onCancelWatchSuccess(param: UpdateWatchlistParam) {
        // Rows are matched by symbol id. If the symbol isn't in the current list, nothing changes
        // and no toast is shown.
        val index: Int = adapter.a_5.indexOfFirst {
            it.symbolId == param.symbolId
        }
        if (index != -1) {
            adapter.a_5[index].selected = 0
            adapter.notifyItemChanged(index)
            ToastUtils.show(getString(R.string.market_cancel_watch_success))
        }

    }

    override fun onAddWatchSuccess(param: UpdateWatchlistParam) {
        // As in cancel, only a symbol in the current list gets its row flipped and the snackbar
        // shown.
        val index: Int = adapter.a_5.indexOfFirst {
            it.symbolId == param.symbolId
        }
        if (index != -1) {
            adapter.a_5[index].selected = 1
            adapter.notifyItemChanged(index)
            WatchSnackbar(requireActivity().window.decorView) {
                OptionalGroupDialog(param.groupId, arrayListOf(param.symbolId)).show(childFragmentManager, "opt_group")
            }.apply {
                // Lift the snackbar 57.5dp, then by the bottom system bar inset.
                val margin = DensityUtil.dp2px(57.5f)
                snackbar.view.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    bottomMargin = margin
                }
                shiftBottomMargin(DensityUtil.systemBarInsets.bottom)
            }.showSnackbar()
        }
    }

    override fun setRefreshing(refreshing: Boolean) {
        (binding!! as MkFragmentSearchQuotesBinding).refresh.t(refreshing)
    }

    override fun showStocks(stocks: List<StockDataBean>) {
        (binding!! as MkFragmentSearchQuotesBinding).refresh.i(true)
        adapter.d(stocks)
    }

    override fun onResume() {
        super.onResume()
        val presenter = searchPresenter()
        // Skip the search when the keyword hasn't changed since the last query, so returning to
        // this screen doesn't reload the same results.
        if (presenter.currentKeyword == presenter.searchParam.keyword) {
            return
        }
        presenter.search(presenter.currentKeyword)
    }

    override fun logMessage(msg: String?) {
        (binding!! as MkFragmentSearchQuotesBinding)
            .stateLayout
            ?.showState(6)
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return MkFragmentSearchQuotesBinding.inflate(inflater, container, false)
    }

    override fun showPage(parse: List<StockDataBean>) {
        (binding!! as MkFragmentSearchQuotesBinding).refresh.k(true)

        // An empty page switches to state 4 and sets both refresh flags to false. The non-empty
        // path below sets them back to true.
        if (parse.isEmpty()) {
            (binding!! as MkFragmentSearchQuotesBinding)
                .stateLayout
                ?.showState(4)
            (binding!! as MkFragmentSearchQuotesBinding).refresh.t(false)
            (binding!! as MkFragmentSearchQuotesBinding).refresh.B = false
            adapter.v()
            return
        }
        (binding!! as MkFragmentSearchQuotesBinding).stateLayout.showState(0)
        adapter.submitList(parse)
        (binding!! as MkFragmentSearchQuotesBinding).refresh.t(true)
        (binding!! as MkFragmentSearchQuotesBinding).refresh.B = true
    }

    override fun onViewCreated(view: View) {
        (binding!! as MkFragmentSearchQuotesBinding).recyclerView.setAdapter(adapter)
        // 状态 4：无搜索结果；状态 6：加载失败，点击后重新加载第一页
        (binding!! as MkFragmentSearchQuotesBinding).stateLayout.stateMap.put(4, SearchEmptyState())
        (binding!! as MkFragmentSearchQuotesBinding).stateLayout.stateMap.put(6, NetworkErrorState {
            val presenter = searchPresenter()
            val param = presenter.searchParam
            // Retry always restarts at page 1, writing into the presenter's shared search params.
            param.pageIndex = 1
            presenter.loadStocks(param)
        })
        (binding!! as MkFragmentSearchQuotesBinding).refresh.b0 = p_2(this, 7)
        (binding!! as MkFragmentSearchQuotesBinding).refresh.v(q_2(this, 6))
        adapter.b_3 = s_2(this, 6)
        adapter.d_3.put(R.id.iv_select, BreakLotsCallback(this))

        val eventBus = LiveEventBusCore.b.a
        // 监听搜索词输入
        eventBus.a("SEARCH_KEYWORD").observe(this, f_2(this, 4))
        // 监听关注列表变化
        eventBus.a("WATCHLIST_CHANGE").observe(viewLifecycleOwner, g_2(this, 3))
    }
}
