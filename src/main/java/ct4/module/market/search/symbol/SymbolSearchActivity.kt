/*
 * Drives a stock-symbol search screen that also lets the user add symbols to, or remove them from,
 * one watchlist group. Three presenters split the work: one runs the keyword search, one loads
 * search history and recently opened records, and one changes the watchlist. This class implements
 * the view interfaces whose methods render history, records, results and watchlist outcomes. A
 * single list stacks a title row, the recently opened records and the search results. Watchlist
 * changes need a stored user, a trade account and a group read from the intent.
 */
package ct4.module.market.search.symbol

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import app.click.DispatchingClickListener
import ct4.base.mvp.presenters
import ct4.common.entity.UserBean
import ct4.common.entity.market.StockDataBean
import ct4.common.simpleRouter.Route
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.user.TradeAccountHelper
import ct4.common.user.UserSession
import ct4.common.utils.ToastUtils
import ct4.lib.ui.dialog.AddWayDialog
import ct4.lib.ui.dialog.CT4AlertDialog
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.market.R
import ct4.module.market.common.bean.UpdateWatchlistParam
import ct4.module.market.common.bean.WatchlistGroup
import ct4.module.market.common.dialog.OptionalGroupDialog
import ct4.module.market.common.mvp.ModifyWatchlistPresenter
import ct4.module.market.common.mvp.WatchlistUpdateView
import ct4.module.market.databinding.MkActivityStockSearchBinding
import ct4.module.market.search.QuotesSearchView
import ct4.module.market.search.SearchPresenter
import com.evretra.bls.news.flashmain.FlashMainCallbacks
import com.evretra.bls.uilib.widget.ClickActionHandler
import density.DensityUtil
import env.EnvHolder
import ct4.module.market.search.symbol.SymbolHistoryClickListener
import ct4.module.market.search.symbol.SymbolSearchResultClickListener
import json.JsonHelper
import keyboard.KeyboardUtils
import app.parcel.ParcelableExtras
import aop.model.ShareBundleHelper
import app.snackbar.WatchSnackbar
import app.state.LoadingState
import app.state.NetworkErrorState
import app.state.SearchEmptyState
import prefs.PreferenceStore
/**
 * Searches stock symbols and adds them to or removes them from a watchlist group.
 */
@Route(key = "SEARCH_STOCK_ACTIVITY", type = 0)
class SymbolSearchActivity: CT4BaseMVPActivity<MkActivityStockSearchBinding>(),
    QuotesSearchView, SymbolSearchContract.IView, WatchlistUpdateView {

    /**
     * Read from the intent in initViews; while it is null, toggleWatchlist passes the login and
     * account checks but then changes nothing.
     */
    private var group: WatchlistGroup? = null

    private val modifyWatchlistPresenter by presenters<ModifyWatchlistPresenter>() // Add/delete watchlist entries
    val symbolSearchPresenter : SymbolSearchPresenter by presenters() // Recent records and search history

    /**
     * Kept as the delegate object itself rather than through `by`, so callers reach the presenter
     * through value.
     */
    val searchPresenter = presenters<SearchPresenter>() // Search

    /**
     * Holds at most one title row, which showRecentRecords adds or removes to match whether recent
     * records exist.
     */
    private val titleAdapter = TitleAdapter(ShareBundleHelper.getContextString(R.string.market_recent_open))
    @JvmField
    val recentOpenAdapter : SymbolSearchRvAdapter = SymbolSearchRvAdapter(true) // Recently opened records
    @JvmField
    val searchResultAdapter: SymbolSearchRvAdapter = SymbolSearchRvAdapter(true) // Search results

    override fun createBinding(): MkActivityStockSearchBinding {
        return MkActivityStockSearchBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        group = ParcelableExtras.readParcelableExtra(intent, "common_data_key", WatchlistGroup::class.java)
        // Registers extra states under numeric keys; showSearchStocks later shows key 4 to get the
        // empty-search state.
        binding.stateLayout.states.put(4, SearchEmptyState())
        binding.stateLayout.states.put(2, LoadingState())
        binding.stateLayout.states.put(6, NetworkErrorState(NewsLongClickListener(this)))
        binding.recyclerView.itemAnimator = null
        // Stacks the three adapters in this order, so the title sits above the recent records,
        // which sit above the search results.
        binding.recyclerView.adapter = ConcatAdapter(titleAdapter, recentOpenAdapter, searchResultAdapter)
        binding.etSearch.setOnEditorActionListener(SymbolSearchEditorActionListener(this))
        binding.etSearch.addTextChangedListener(BreakLotsCallback(this))
        binding.tvCancel.setOnClickListener(DispatchingClickListener(this, 15))
        recentOpenAdapter.setOnItemClickListener(SymbolHistoryClickListener(this))
        searchResultAdapter.setOnItemClickListener(SymbolSearchResultClickListener(this))
        searchResultAdapter.addOnItemChildClickListener(R.id.iv_select, SearchResultSelectClickListener(this))
        recentOpenAdapter.addOnItemChildClickListener(R.id.iv_select, RecentOpenSelectClickListener(this))
        // Loads saved search history and then the recently opened records when the screen starts.
        symbolSearchPresenter.loadRecords()
        symbolSearchPresenter.getRecentOpenRecord()
        binding.smartRefresh.setOnRefreshListener(ClickActionHandler(this, 1))
        binding.smartRefresh.setOnLoadMoreListener(FlashMainCallbacks(this, 6))
        binding.recentSearch.setOnClickListener(CalendarLongClickListener(this))
        binding.etSearch.requestFocus()
    }

    /**
     * Search for keywords
     * @param keyword the text to search for
     */
    fun applyKeyword(keyword: String) {
        // The keyword is set on the adapter before the search starts.
        searchResultAdapter.keyword = keyword
        searchPresenter.value.search(keyword)
        // The keyword is added to the history widget first, so the saved JSON below already
        // includes it.
        binding.recentSearch.addHistory(keyword)
        // Save Search
        val presenter = symbolSearchPresenter
        val history = binding.recentSearch.getHistory()
        val store = PreferenceStore.Holder.instance
        // Saves the widget's whole history, not only the new keyword, as one JSON string under the
        // presenter's history key.
        store.putString(presenter.historyKey, JsonHelper.toJson(history))
    }

    /**
     * Adds [item] to the current watchlist group or, after confirmation, removes it.
     *
     * @param item the stock to add or remove
     */
    fun toggleWatchlist(item: StockDataBean) {
        KeyboardUtils.hideKeyboard(this)
        // With no user in the session, the user is restored from preferences under a key that ends
        // in the current environment name, for example "key_user_info_" followed by that name.
        if (UserSession.currentUser == null) {
            val key = "key_user_info_" + EnvHolder.currentEnvName()
            val store = PreferenceStore.Holder.instance
            val json = store.getString(store.kv, key)
            UserSession.currentUser = JsonHelper.gson.fromJson(json, UserBean::class.java)
        }
        // Restoring can still leave no user, and then the login screen opens instead of any
        // watchlist change.
        if (UserSession.currentUser == null) { RouteBuilder("LOGIN_ACTIVITY").navigate(); return }
        val account = TradeAccountHelper.loadLastAccount()
        // Without a last-used trade account, a dialog is shown and nothing else happens.
        if (account == null) {
            AddWayDialog(this).show()
            return
        }
        group?.let {
            // Removal of an already selected stock waits for confirmation in a dialog. An
            // unselected stock is added at once, with no dialog.
            if (item.isSelected()) {
                val builder = CT4AlertDialog.Builder(this)
                builder.title = getString(R.string.market_del_all_watch_title)
                builder.message = getString(R.string.market_del_all_watch_message)
                builder.setConfirmAction(null) {
                    modifyWatchlistPresenter.removeOptional(UpdateWatchlistParam(it.groupId, item.symbolId), true, true)
                }
                CT4AlertDialog(builder).showDialog()
            } else { // Add to selection
                modifyWatchlistPresenter.addOptional(UpdateWatchlistParam(it.groupId, item.symbolId), true)
            }
        }
    }

    override fun showSearchResults(results: List<StockDataBean>) {
        searchResultAdapter.addAll(results)
    }

    override fun showRecentRecords(its: List<StockDataBean>) {
        // isNullOrEmpty also covers the empty list that showSearchStocks passes.
        if (!its.isNullOrEmpty()) {
            // The title row is added only when none exists, so repeated calls never duplicate it.
            if (titleAdapter.items.isEmpty()) {
                titleAdapter.add(titleAdapter.titleItem)
            }
            recentOpenAdapter.submitList(its)
        } else {
            if (titleAdapter.items.isNotEmpty()) {
                (titleAdapter.items as MutableList<String>).clear()
                titleAdapter.notifyItemRemoved(0)
            }
            recentOpenAdapter.clearItems()
        }
    }

    override fun showRecentHistory(items: List<String>) {
        binding.recentSearch.updateHistory(items.toMutableList())
        // The history widget is hidden when there is no history, and the screen then switches to
        // its content state either way.
        binding.recentSearch.visibility = if (items.isNotEmpty()) View.VISIBLE else View.GONE
        binding.stateLayout.showState(StateLayout.CONTENT)
    }

    // Search for the results of the stock
    override fun showSearchStocks(items: List<StockDataBean>) {
        binding.recentSearch.visibility = View.GONE
        // Hide the recently opened records while results are shown
        showRecentRecords(arrayListOf())
        // With no results, the empty-search state shows and load-more is turned off. Otherwise
        // content shows and load-more is turned on.
        if (items.isEmpty()) {
            binding.stateLayout?.showState(4)
            binding.smartRefresh.setEnableLoadMore(false)
        } else {
            binding.stateLayout.showState(StateLayout.CONTENT)
            binding.smartRefresh.setEnableLoadMore(true)
        }
        // submitList replaces the results, whereas showSearchResults appends a page with addAll.
        searchResultAdapter.submitList(items)
    }

    override fun setRefreshing(refreshing: Boolean) {
        // The flag only turns load-more on or off. Nothing here shows a refresh indicator.
        binding.smartRefresh.setEnableLoadMore(refreshing)
    }

    override fun onGroupCreated(group: WatchlistGroup) {

    }

    // Called after a stock was removed from the watchlist
    override fun onRemoveOptionalSuccess(param: UpdateWatchlistParam) {
        // Both adapters are updated by symbol ID so a stock shown in both lists stays consistent.
        // State 0 follows a removal and state 1 follows an addition.
        recentOpenAdapter.updateWatchState(0, param.symbolId)
        searchResultAdapter.updateWatchState(0, param.symbolId)
        val text = getString(R.string.market_cancel_watch_success)
        ToastUtils.show(text)
    }

    // Called after a stock was added to the watchlist; offers picking a group for it
    override fun onAddOptionalSuccess(param: UpdateWatchlistParam) {
        recentOpenAdapter.updateWatchState(1, param.symbolId)
        searchResultAdapter.updateWatchState(1, param.symbolId)
        // The snackbar action opens a group-picker dialog for the same group and the single added
        // symbol.
        val listener  = { OptionalGroupDialog(param.groupId, arrayListOf(param.symbolId)).show(supportFragmentManager, "opt_group") }
        WatchSnackbar(window.decorView, listener).apply {
            // Lifts the snackbar 57.5 dp above the window bottom, then shifts it by the bottom
            // system-bar inset.
            val margin = DensityUtil.dp2px(57.5.toFloat())
            val view = snackbar.view
            val params = view.layoutParams as ViewGroup.MarginLayoutParams
            params.bottomMargin = margin
            view.layoutParams = params
            shiftBottomMargin(DensityUtil.systemBarInsets.bottom)
        }.showSnackbar()
    }

    override fun onRefreshComplete() {
        // onAttach runs before both the load-more and refresh indicators are finished as
        // successful.
        onAttach()
        binding.smartRefresh.finishLoadMore(true)
        binding.smartRefresh.finishRefresh(true)
    }
}
