/*
 * Shows combined search results: keywords arrive on the "SEARCH_KEYWORD" bus channel, are stored
 * on the complex presenter's search parameters, and each result is rendered as a fresh
 * ConcatAdapter. In that adapter a title header precedes each non-empty section, in the order
 * market, flash, news, calendar. The state layout moves between content, loading, empty and
 * network-error views as results or errors arrive. Watch toggles on symbol rows go through the
 * modify-watchlist presenter, whose success callbacks update the symbol adapter and show feedback.
 * The search is rerun on resume, on a "WATCHLIST_CHANGE" event and on retry, each time with the
 * stored keyword.
 */
package ct4.module.main.search.comprehensive

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.presenters
import ct4.common.simpleRouter.Route
import ct4.common.utils.ToastUtils
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.main.R
import ct4.module.main.databinding.MainFragmentSearchBinding
import ct4.module.main.search.bean.ComplexBean
import ct4.module.market.R as MarketR
import ct4.module.market.common.bean.UpdateWatchlistParam
import ct4.module.market.common.bean.WatchlistGroup
import ct4.module.market.common.dialog.OptionalGroupDialog
import ct4.module.market.common.mvp.ModifyWatchlistPresenter
import ct4.module.market.common.mvp.WatchlistUpdateView
import ct4.module.market.search.symbol.SymbolSearchRvAdapter
import ct4.module.news.search.adapter.SearchCalendarRvAdapter
import ct4.module.news.search.adapter.SearchFlashRvAdapter
import ct4.module.news.search.adapter.SearchNewsRvAdapter
import density.dp
import resource.getContextString
import app.snackbar.WatchSnackbar
import app.state.LoadingState
import app.state.NetworkErrorState
import app.state.SearchEmptyState
import density.DensityUtil

@Route(key = "SEARCH_COMPREHENSIVE_FRAGMENT", type = 1)
class ComprehensiveSearchFragment : CT4BaseMVPFragment<MainFragmentSearchBinding>(), MarketLotsCallback,
    WatchlistUpdateView {
    /**
     * Holds the last keyword in searchParam, so every later search() call repeats that keyword.
     */
    val complexPresenter: ComplexPresenter by presenters()
    private val modifyWatchlistPresenter: ModifyWatchlistPresenter by presenters()
    /**
     * The section adapters are created once and reused across results, so the listeners attached
     * in initView stay in place while each render wraps them in a new ConcatAdapter; lazy without
     * locking means first access must come from a single thread.
     */
    val symbolAdapter: SymbolSearchRvAdapter by lazy(LazyThreadSafetyMode.NONE) {
        SymbolSearchRvAdapter(true)
    }
    val flashAdapter: SearchFlashRvAdapter by lazy(LazyThreadSafetyMode.NONE) {
        SearchFlashRvAdapter()
    }
    val newsAdapter: SearchNewsRvAdapter by lazy(LazyThreadSafetyMode.NONE) {
        SearchNewsRvAdapter()
    }
    val calendarAdapter: SearchCalendarRvAdapter by lazy(LazyThreadSafetyMode.NONE) {
        SearchCalendarRvAdapter()
    }

    override fun initView(view: View) {
        // State keys: 4 empty result, 2 loading, 6 network error with retry
        binding.stateLayout.apply {
            states.put(4, SearchEmptyState())
            states.put(2, LoadingState())
            states.put(6, NetworkErrorState {
                // Retry searches again with the last keyword received.
                complexPresenter.search()
            })
        }

        // This observer and the watchlist observer below are both bound to the view's lifecycle.
        LiveEventBus.get<String>("SEARCH_KEYWORD").observe(viewLifecycleOwner) {
            // The layout is switched to content and then to loading before the presenter is given
            // the new keyword.
            binding.stateLayout.switchState(StateLayout.CONTENT)
            binding.stateLayout.switchState(StateLayout.LOADING)
            // The keyword must be set before search(), because search() reads it from searchParam
            // rather than taking it as an argument.
            complexPresenter.searchParam.keyword = it
            complexPresenter.search()
        }
        binding.refreshView.setOnLoadMoreListener { complexPresenter.loadMore() }
        symbolAdapter.addOnItemChildClickListener(R.id.iv_select) { _, _, position ->
            val item = symbolAdapter.getItem(position) ?: return@addOnItemChildClickListener
            // selected 1 means the symbol is already watched, so the tap cancels it; 0 adds it;
            // any other value does nothing.
            when (item.selected) {
                1 -> modifyWatchlistPresenter.requestCancelWatch(listOf(item.symbolId))
                0 -> modifyWatchlistPresenter.requestAddWatch(listOf(item.symbolId))
            }
        }
        symbolAdapter.setOnItemClickListener { _, _, position ->
            val item = symbolAdapter.getItem(position) ?: return@setOnItemClickListener
            // Only the symbol id is posted; whichever subscriber listens on "SEARCH_SYMBOL_CLICK"
            // handles the navigation.
            LiveEventBus.get<String>("SEARCH_SYMBOL_CLICK").post(item.symbolId)
        }
        LiveEventBus.get<String>("WATCHLIST_CHANGE").observe(viewLifecycleOwner) {
            complexPresenter.search()
        }
        // With no item animator, header padding changes and watch-state updates redraw in place
        // without change animations.
        binding.complexRv.itemAnimator = null
    }

    override fun showEmptyResult() {
        // Pull-to-refresh is re-enabled whether the result is empty or not.
        binding.refreshView.setEnableRefresh(true)
        binding.stateLayout?.switchState(4)
    }

    override fun renderSearchResult(bean: ComplexBean) {
        binding.refreshView.setEnableRefresh(true)
        if (bean.isEmpty()) {
            binding.stateLayout?.switchState(4)
            return
        }
        binding.stateLayout.switchState(StateLayout.CONTENT)
        // A new ConcatAdapter is built on every result, so sections that have become empty since
        // the last search drop out.
        val concatAdapter = ConcatAdapter()
        val quotesComplexModel = bean.quotesComplexModel
        if (!quotesComplexModel?.list.isNullOrEmpty()) {
            concatAdapter.addAdapter(TitleAdapter(R.string.main_search_tab_market.getContextString()) {
                LiveEventBus.get<String>("SEARCH_SEE_MORE").post("SEARCH_QUOTES_FRAGMENT")
            })
            concatAdapter.addAdapter(symbolAdapter)
        }
        val newsComplexModel = bean.newsComplexModel
        // newsComplexModel feeds the flash section, while quotesNewsComplexModel below feeds the
        // news section.
        if (!newsComplexModel?.list.isNullOrEmpty()) {
            concatAdapter.addAdapter(TitleAdapter(R.string.main_search_tab_flash.getContextString()) {
                LiveEventBus.get<String>("SEARCH_SEE_MORE").post("SEARCH_FLASH_FRAGMENT")
            })
            concatAdapter.addAdapter(flashAdapter)
        }
        val quotesNewsComplexModel = bean.quotesNewsComplexModel
        if (!quotesNewsComplexModel?.list.isNullOrEmpty()) {
            concatAdapter.addAdapter(TitleAdapter(R.string.main_search_tab_news.getContextString()) {
                LiveEventBus.get<String>("SEARCH_SEE_MORE").post("SEARCH_NEWS_FRAGMENT")
            })
            concatAdapter.addAdapter(newsAdapter)
        }
        val calendarComplexModel = bean.calendarComplexModel
        if (!calendarComplexModel?.list.isNullOrEmpty()) {
            concatAdapter.addAdapter(TitleAdapter(R.string.main_search_tab_calendar.getContextString()) {
                LiveEventBus.get<String>("SEARCH_SEE_MORE").post("SEARCH_CALENDAR_FRAGMENT")
            })
            concatAdapter.addAdapter(calendarAdapter)
        }
        (concatAdapter.adapters[0] as TitleAdapter).apply {
            paddingVertical = 12.dp
            notifyItemChanged(0)
        }
        // All four lists are submitted, including null or empty ones for sections that were not
        // added to the ConcatAdapter.
        symbolAdapter.submitList(bean.quotesComplexModel?.list)
        flashAdapter.submitList(bean.newsComplexModel?.list)
        newsAdapter.submitList(bean.quotesNewsComplexModel?.list)
        calendarAdapter.submitList(bean.calendarComplexModel?.list)
        // Setting the adapter replaces the previous result's ConcatAdapter.
        binding.complexRv.adapter = concatAdapter
    }

    override fun logMessage(exception: String?) {
        // Any reported error shows the network-error state, and the exception text is not used;
        // its retry calls search() again.
        binding.stateLayout?.switchState(StateLayout.NETWORK_ERROR)
    }


    override fun onResume() {
        super.onResume()
        // This also runs on the first resume, using whatever keyword searchParam holds at that
        // point.
        complexPresenter.search()
    }

    /**
     * 加自选成功
     */
    override fun onAddOptionalSuccess(param: UpdateWatchlistParam) {
        // 1 marks the row as watched, the same value the select-icon click treats as watched.
        symbolAdapter.updateWatchState(1, param.symbolId)
        // The snackbar's action opens a group dialog for the returned groupId and the single added
        // symbol.
        val watchSnackbar = WatchSnackbar(requireActivity().window.decorView) {
            OptionalGroupDialog(
                param.groupId,
                listOf(param.symbolId)
            ).show(childFragmentManager, "opt_group")
        }
        // The snackbar is lifted 57.5dp above the bottom edge, and the window's bottom inset is
        // applied as well.
        val bottomMargin = DensityUtil.dp2px(57.5.toFloat())
        val snackbarView = watchSnackbar.snackbar.view
        val layoutParams = snackbarView.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = bottomMargin
        snackbarView.layoutParams = layoutParams
        watchSnackbar.setBottomInset(DensityUtil.windowInsets.bottom)
        watchSnackbar.showSnackbar()
    }

    override fun onRemoveOptionalSuccess(param: UpdateWatchlistParam) {
        // 0 marks the row as not watched, so the next tap on the select icon adds it again.
        symbolAdapter.updateWatchState(0, param.symbolId)
        ToastUtils.show(getString(MarketR.string.market_cancel_watch_success))
    }

    override fun onGroupCreated(group: WatchlistGroup) {
    }

    override fun createBinding(
        layoutInflater: LayoutInflater,
        container: ViewGroup?
    ): MainFragmentSearchBinding {
        // The view is not attached here; the fragment attaches the returned root itself.
        return MainFragmentSearchBinding.inflate(layoutInflater, container, false)
    }
}
