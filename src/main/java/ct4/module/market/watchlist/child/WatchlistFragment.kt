/*
 * Shows one watchlist group's stocks in a quote list, with a presenter that loads pages and a push
 * helper that keeps visible rows live. initViews reads the group from arguments and registers the
 * empty, loading and error states. initData then hands the group id to the presenter, starts the
 * first load and attaches push subscription, so it has to run after initViews. The presenter
 * answers through the view methods: showStocks replaces the list and picks the state, appendStocks
 * adds pages, and updateSnapshots merges quotes. Event-bus messages about fields, colours,
 * watchlist edits or refresh requests cause a redraw or a reload.
 */
package ct4.module.market.watchlist.child

import density.DensityUtil

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import market.quote.StockSymbolInfo
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.createPresenterLazy
import ct4.common.cache.RecentStockCache
import ct4.common.entity.market.MarketPushBean
import ct4.common.entity.market.StockDataBean
import ct4.common.push.market.MarketPushSubscribeHelper
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.market.R
import ct4.module.market.common.bean.QuoteFieldBean
import ct4.module.market.common.bean.QuoteFieldManager
import ct4.module.market.common.bean.WatchlistGroup
import ct4.module.market.common.dialog.WatchlistBottomMenuDialog
import ct4.module.market.databinding.FragmentWatchlistChildBinding
import ct4.module.market.watchlist.child.adapter.BottomAddAdapter
import app.market2.WatchlistEmptyState
import app.state.NetworkErrorState
import app.state.LoadingState
import app.parcel.ParcelableExtras
import aop.model.ShareBundleHelper
import views.ViewUtils2

class WatchlistFragment :
    CT4BaseMVPFragment<FragmentWatchlistChildBinding>(),
    WatchlistChildView {

    /**
     * Parsed from arguments in initViews; when it is null, the group id passed on is -1.
     */
    var watchlistGroup: WatchlistGroup? = null

    /**
     * Set in initData; WatchlistPushListener reads it, so visible-row lookups must not run before
     * then.
     */
    lateinit var subscribeHelper: MarketPushSubscribeHelper

    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Created lazily on the first getPresenter call and stored in this fragment's own
     * ViewModelStore, using the fragment's default factory when the owner provides none.
     */
    private val presenterDelegate = run {
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        createPresenterLazy(
            this,
            WatchlistChildPresenter::class,
            this,
            { ownerProducer().viewModelStore },
            {
                (ownerProducer() as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: defaultViewModelProviderFactory
            }
        )
    }

    /**
     * Footer row shown after the stock list; tapping it opens stock search with the current group,
     * so a picked stock can go into that group.
     */
    private val addAdapter = BottomAddAdapter(ShareBundleHelper.getContextString(R.string.market_add_optional)) {
        RouteBuilder("SEARCH_STOCK_ACTIVITY").apply {
            extras.putParcelable("common_data_key", watchlistGroup)
        }.navigate()
    }

    fun getPresenter(): WatchlistChildPresenter = presenterDelegate.value

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentWatchlistChildBinding = FragmentWatchlistChildBinding.inflate(inflater, container, false)

    override fun initObserver() {
        LiveEventBus.get<List<QuoteFieldBean>>("QUOTE_FIELD_CHANGE").observe(viewLifecycleOwner) {
            // Rebuilds the header columns from a copy of the new field list, then reloads so the
            // rows carry data for those fields.
            binding!!.dataListView.refreshQuoteFields(ArrayList(it))
            getPresenter().reload()
        }
        LiveEventBus.get<Any>("WATCHLIST_CHANGE").observe(viewLifecycleOwner) {
            getPresenter().reload()
        }
        LiveEventBus.get<Any>("QUOTE_FIELD_STYLE").observe(viewLifecycleOwner) {
            binding!!.dataListView.adapter.notifyDataSetChanged()
        }
        // The quote socket posts each tick as a MarketPushBean (and again as its raw line).
        LiveEventBus.get<Any>("PUSH_MARKET").observe(viewLifecycleOwner) {
            if (it is MarketPushBean) binding!!.dataListView.updateWithPush(it)
        }
        LiveEventBus.get<Any>("UP_DOWN_COLOR_CHANGE").observe(viewLifecycleOwner) {
            binding!!.dataListView.adapter.notifyDataSetChanged()
        }
        LiveEventBus.get<Any>("MARKET_LIST_REFRESH_EVENT").observe(viewLifecycleOwner) {
            getPresenter().reload()
        }
        // 列表底部的「添加自选」入口
        binding!!.dataListView.concatAdapter.addAdapter(addAdapter)
    }

    override fun initViews(view: View) {
        watchlistGroup = ParcelableExtras.getParcelable(arguments, "common_data_key", WatchlistGroup::class.java)
        val stateLayout = binding!!.stateLayout
        // Group id 1 is handled as holdings: its empty state gets a start-trading text, and its
        // action posts a tab switch instead of opening search.
        val isHoldings = watchlistGroup?.groupId == 1L
        // 1：空，2：加载中，6：错误
        stateLayout.states.put(
            1,
            WatchlistEmptyState(getString(R.string.trading_positions_start).takeIf { isHoldings }) {
                if (watchlistGroup?.groupId == 1L) {
                    LiveEventBus.get<Int>("MARKET_TAB_CHANGE").post(21)
                } else {
                    RouteBuilder("SEARCH_STOCK_ACTIVITY").apply {
                        extras.putParcelable("common_data_key", watchlistGroup)
                    }.navigate()
                }
            }
        )
        stateLayout.states.put(2, LoadingState())
        stateLayout.states.put(
            6,
            NetworkErrorState {
                binding!!.stateLayout.setState(2)
                getPresenter().reload()
            }
        )
        // 行情表头
        binding!!.dataListView.setHeaderLeftTitle("")
        // Uses the saved column set if there is one, otherwise a default of three fields, the last
        // fixed at 21 dp wide.
        binding!!.dataListView.setQuoteFieldData(QuoteFieldManager.getSavedShowFields() ?: arrayOf(
            QuoteFieldBean(48, canActualWidth = true, canSort = true, gravity = 4),
            QuoteFieldBean(47, canActualWidth = true, canSort = true, gravity = 3),
            QuoteFieldBean(
                43,
                "",
                width = DensityUtil.dp2px(21)
            ),
        ).asList())
    }

    override fun initData() {
        binding!!.stateLayout.setState(2)
        val presenter = getPresenter()
        // The group id is assigned before the first reload so that call already sees it; -1 is
        // used when no group was passed.
        presenter.groupId = watchlistGroup?.groupId ?: -1L
        presenter.reload()
        // 行情 Push：订阅可视区
        subscribeHelper = MarketPushSubscribeHelper(WatchlistPushListener(this)).also {
            it.init(viewLifecycleOwner)
        }
        subscribeHelper.onAttachedToRecyclerView(binding!!.dataListView.recycleView)
        // Pull-to-refresh starts disabled; the listener below only fires if refresh is enabled
        // again.
        binding!!.dataListView.refreshView.setEnableRefresh(false)
        binding!!.dataListView.refreshView.setOnRefreshListener {
            getPresenter().reload()
        }
        binding!!.dataListView.refreshView.setOnLoadMoreListener {
            getPresenter().loadMore()
        }
        binding!!.dataListView.setOnItemClickListener { item, _ ->
            // 加入最近记录
            RecentStockCache.add(item)
            RouteBuilder("MARKET_CHART_H5_ACTIVITY").apply {
                extras.putParcelable("symbol", item)
            }.navigate()
        }
        binding!!.dataListView.setOnItemLongClickListener { item, _ ->
            item.groupId = watchlistGroup?.groupId ?: -1L
            WatchlistBottomMenuDialog(
                item,
                false,
                if (watchlistGroup?.groupId != 0L) 1 else 0,
                null,
            ).show(childFragmentManager, "ws")
        }
        binding!!.dataListView.setSortEventListener {
            // After a sort the visible rows change, so snapshots are requested again for what is
            // now on screen.
            WatchlistPushListener(this).onResume()
        }
        val ivEdit = binding!!.ivEdit
        ViewUtils2.click({
            WatchlistEventBus.postWatchlistChange(WatchlistEventBus.CHANGE_GROUP_CLICK_EDIT)
        }, ivEdit)
        val ivSetting = binding!!.ivSetting
        ViewUtils2.click({
            ct4.module.market.common.dialog.SettingMenuDialog.show(childFragmentManager)
        }, ivSetting)
    }

    override fun showStocks(stockDataList: List<StockDataBean>, showSetting: Boolean) {
        // Marks the first load as done, so onResume reloads on later returns to the page.
        isLoaded = true
        binding!!.ivEdit.visibility = if (!showSetting) View.VISIBLE else View.GONE
        if (stockDataList.isEmpty()) {
            binding!!.stateLayout.setState(1)
            binding!!.dataListView.setData(arrayListOf())
        } else {
            binding!!.stateLayout.setState(0)
            binding!!.dataListView.setData(stockDataList)
            // Only when resumed; posting to the RecyclerView moves the visible-row lookup to a
            // later main-thread message, after setData has returned.
            if (isResumed) {
                binding!!.dataListView.recycleView.post { WatchlistPushListener(this).onResume() }
            }
            val first = stockDataList.first()
            // 交易账户变化时，把第一只股票通知给图表
            val lastAccountCode = TradeAccountHelper.loadLastAccount()?.platformAccountCode
            // The field starts at "-1", so the first non-empty list posts its first stock unless
            // the account code equals that string; after that, a post happens only when the code
            // changes.
            if (lastAccountCode != this.lastAccountCode) {
                this.lastAccountCode = TradeAccountHelper.loadLastAccount()?.platformAccountCode
                LiveEventBus.get<StockSymbolInfo>("CHART_SYMBOL_FIRST").post(StockSymbolInfo(first, true))
            }
        }
        // The setting menu shows only while there are rows; ivEdit above shows only when
        // showSetting is false.
        binding!!.settingMenu.visibility = if (stockDataList.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private var lastAccountCode: String? = "-1"

    /**
     * Set once a list has been shown.
     */
    private var isLoaded = false

    override fun appendStocks(stockDataList: List<StockDataBean>) {
        // Adds a further page after the existing rows without resetting the list.
        binding!!.dataListView.adapter.addAll(stockDataList)
    }

    override fun updateSnapshots(snapshots: List<StockDataBean>) {
        binding!!.dataListView.updateSnapshots(snapshots)
    }

    override fun logMessage(msg: String?) {
        // Switches to the error state only when no rows are shown; with rows present the list
        // stays and only the toast appears.
        if (binding!!.dataListView.adapter.items.isEmpty()) {
            binding!!.stateLayout?.setState(6)
        }
        showToast(msg)
    }

    override fun setRefreshing(refreshing: Boolean) {
        // Load-more is enabled while refreshing is true and the footer row is removed; when
        // refreshing turns false, the footer row is added back once.
        binding!!.dataListView.binding.smartRefresh.setEnableLoadMore(refreshing)
        if (refreshing) {
            if (addAdapter.items.isNotEmpty()) {
                (addAdapter.items as MutableList<String>).clear()
                addAdapter.notifyItemRemoved(0)
            }
        } else {
            if (addAdapter.items.isEmpty()) {
                addAdapter.add("")
            }
        }
    }

    override fun setRefreshEnabled(enabled: Boolean) {
        // Ends both the refresh and the load-more animations, passing the flag as the success
        // result.
        binding!!.dataListView.binding.smartRefresh.finishRefresh(enabled)
        binding!!.dataListView.binding.smartRefresh.finishLoadMore(enabled)
    }

    override fun onResume() {
        super.onResume()
        // 已加载过数据时，回到页面重新拉取
        if (isLoaded) {
            getPresenter().reload()
        }
    }
}
