/*
 * Shows one market category's quote list under a state layout, fed by a presenter that calls back
 * into showData, appendData, showSnapshot, hideLoading and setHasMore. initViews reads the
 * arguments, sets up the state views and the columns, and listens on the bus for pushes, field,
 * colour and watchlist changes. initData then hands categoryId to the presenter, starts the first
 * load, and wires push subscription, scroll-driven snapshot refresh, paging and sorting. A
 * one-time guide over the first row is offered on resume and whenever data arrives.
 */
package ct4.module.market.market.list

import ct4.lib.ui.widget.statelayout.StateLayout
import density.DensityUtil

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.ViewGroup
import market.quote.StockSymbolInfo
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.presenters
import ct4.common.entity.market.MarketPushBean
import ct4.common.entity.market.StockDataBean
import ct4.common.helper.QuoteListScrollListener
import ct4.common.helper.RefreshCallbackHelper
import ct4.common.push.market.MarketPushSubscribeHelper
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.market.common.bean.QuoteFieldBean
import ct4.module.market.common.bean.QuoteFieldManager
import ct4.module.market.common.bean.UpdateWatchlistParam
import ct4.module.market.common.bean.WatchlistGroup
import ct4.module.market.common.mvp.WatchlistUpdateView
import ct4.module.market.databinding.MarketFragmentStockListBaseBinding
import ct4.module.market.market.base.BaseMarketListPresenter
import ct4.module.market.market.base.BaseMarketListView
import app.state.LoadingState
import app.state.TipsState
import app.state.NetworkErrorState
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import ct4.module.market.common.dialog.SettingMenuDialog
import ct4.module.market.chart_h5.H5ChartEventObserver
import views.ViewUtils2

class SymbolListFragment :
    CT4BaseMVPFragment<MarketFragmentStockListBaseBinding>(),
    BaseMarketListView, WatchlistUpdateView {

    val presenter: BaseMarketListPresenter by presenters()

    // 分类ID
    var categoryId: String = "0"
    /**
     * Stays -1 when no argument gives it; only 0 makes showData post the first symbol for the
     * chart.
     */
    var commonId: Int = -1
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Account code the first symbol was last posted for; "-1" until the first such post.
     */
    private var platformAccountCode: String? = "-1"

    /**
     * Assigned in initData; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var subscribeHelper: MarketPushSubscribeHelper

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MarketFragmentStockListBaseBinding {
        return MarketFragmentStockListBaseBinding.inflate(inflater, container, false)
    }

    override fun initViews() {
        // Without arguments the defaults stay: category "0" and commonId -1.
        arguments?.let {
            categoryId = it.getString("PLATE_ID", categoryId)
            commonId = it.getInt("common_id_key", -1)
        }
        // 初始化 StateLayout
        val stateLayout = binding.stateLayout
        // Slots 1, 2 and 6 get the tips, loading and error views; the error view's retry shows
        // loading and reloads.
        stateLayout.states[1] = TipsState()
        stateLayout.states[2] = LoadingState()
        stateLayout.states[6] = NetworkErrorState {
            binding.stateLayout.showState(StateLayout.LOADING)
            presenter.refresh()
        }

        // Pull-to-refresh starts disabled; load-more is switched by setHasMore.
        binding.dataListView.refreshView.setEnableRefresh(false)

        // The quote socket posts each tick as a MarketPushBean (and again as its raw line).
        LiveEventBus.get<Any>("PUSH_MARKET").observe(viewLifecycleOwner) {
            // Payloads of other types on this channel are ignored.
            if (it is MarketPushBean) binding.dataListView.updateWithPush(it)
        }

        binding.dataListView.setHeaderLeftTitle("")

        //默认设置3列固定字段
        binding.dataListView.setQuoteFieldData(QuoteFieldManager.getSavedShowFields() ?:
            listOf(
                QuoteFieldBean(48, canActualWidth = true, canSort = true, gravity = 4),
                QuoteFieldBean(47, canActualWidth = true, canSort = true, gravity = 3),
                QuoteFieldBean(43, "", width = DensityUtil.dp2px(21))
            )
        )

        //注册事件
        LiveEventBus.get<List<QuoteFieldBean>>("QUOTE_FIELD_CHANGE").observe(viewLifecycleOwner) {
            // The new field list is copied into an ArrayList, then the data is reloaded for the
            // new columns.
            binding.dataListView.refreshQuoteFields(ArrayList(it))
            presenter.refresh()
        }

        //数据变化时刷新列表
        LiveEventBus.get<Any>("MARKET_STOCK_CHANGE").observe(viewLifecycleOwner, H5ChartEventObserver(this, 2))

        //字段设置改变
        LiveEventBus.get<Any>("QUOTE_FIELD_STYLE").observe(viewLifecycleOwner) {
            binding.dataListView.updateStyle(it.toString())
        }

        //红跌绿涨改变
        LiveEventBus.get<Boolean>("UP_DOWN_COLOR_CHANGE").observe(viewLifecycleOwner) {
            // The colour payload lets every row rebind only its colours instead of being fully
            // redrawn.
            binding.dataListView.let { sr ->
                sr.adapter.notifyItemRangeChanged(0, sr.adapter.itemCount, "PAYLOAD_COLOR")
            }
        }

        LiveEventBus.get<Any>("WATCHLIST_CHANGE").observe(viewLifecycleOwner) {
            presenter.refresh()
        }

        // 设置单击
        binding.dataListView.setOnItemClickListener(OpenChartAction)

        // 设置长按菜单
        binding.dataListView.setOnItemLongClickListener { item, position ->
            presenter.longClickItem = item

            WatchlistMenuAction(this).invoke(item, position)
        }

        LiveEventBus.get<Any>("MARKET_LIST_REFRESH_EVENT").observe(viewLifecycleOwner) {
            presenter.refreshSnapshot()
        }
    }

    /**
     * 设置订阅管理
     */
    @SuppressLint("RestrictedApi")
    override fun initData() {
        // categoryId must reach the presenter before the first refresh.
        presenter.categoryId = categoryId
        presenter.refresh()
        // 设置 StateLayout 初始状态
        if (presenter.isLoading) {
            binding.stateLayout.showState(StateLayout.LOADING)
        }
        subscribeHelper = MarketPushSubscribeHelper(object : MarketPushSubscribeHelper.SubscribeListener {
            // On resume, snapshots are requested only for visible rows; a non-linear layout
            // manager requests nothing.
            override fun onResume() {
                // Snapshots for the rows on screen.
                val lm = binding.dataListView.recycleView.layoutManager as? LinearLayoutManager ?: return
                val ids = subscribeHelper.collectVisibleSymbols(binding.dataListView.adapter.items, lm)
                if (ids.isNotEmpty()) presenter.postSnapshotByIds(ids)
            }
        })
        subscribeHelper.init(viewLifecycleOwner)
        subscribeHelper.onAttachedToRecyclerView(binding.dataListView.recycleView)

        // Scrolling refreshes snapshots through this helper, not the whole list.
        val helper = RefreshCallbackHelper { presenter.refreshSnapshot() }
        val recycleView = binding.dataListView.recycleView
        val adapter = binding.dataListView.adapter
        recycleView.addOnScrollListener(QuoteListScrollListener(helper, recycleView, adapter))

        binding.dataListView.refreshView.setOnRefreshListener(OnRefreshListener { presenter.refresh() })
        binding.dataListView.refreshView.setOnLoadMoreListener(OnLoadMoreListener {
            // isAppend asks the presenter for the next page rather than a reload.
            presenter.refresh(isAppend = true)
        })

        binding.dataListView.setSortEventListener { sortedQuoteFieldBean ->
            presenter.sortBy = if (sortedQuoteFieldBean.sortType == 0) null else sortedQuoteFieldBean.id
            presenter.sortType = sortedQuoteFieldBean.sortType
            presenter.refresh()
        }

        ViewUtils2.setSingleClick({ showDialog() }, binding.ivSetting)

        // 新手引导
        this.showGuideIfNeeded()
    }

    override fun showData(data: List<StockDataBean>) {
        binding.dataListView.setData(data)
        // An empty result shows the empty state and skips quote requests, the guide and the chart
        // post.
        if (data.isEmpty()) {
            // 显示空列表状态
            binding.stateLayout.showState(StateLayout.EMPTY)
        } else {
            binding.stateLayout.showState(StateLayout.CONTENT)
            if (isResumed) {
                // Posted so quotes are requested after the RecyclerView has laid out the new rows.
                binding.dataListView.recycleView.post { subscribeHelper.requestQuotesIfNeeded(false) }
            }
            this.showGuideIfNeeded()
            // The first symbol is posted once per account change: a load under code "A" after "-1"
            // posts and stores "A", and the next load under "A" posts nothing.
            if (this.commonId == 0) {
                //新的交易账号，或者没有账号的时候更新图表
                val symbol = data.first()
                val tradeAccountInfoBean = TradeAccountHelper.loadLastAccount()
                if (tradeAccountInfoBean?.platformAccountCode != this.platformAccountCode) {
                    platformAccountCode = TradeAccountHelper.loadLastAccount()?.platformAccountCode
                    LiveEventBus.get<StockSymbolInfo>("CHART_SYMBOL_FIRST").post(StockSymbolInfo(symbol, false))
                }
            }
        }
    }

    override fun showSnapshot(data: List<StockDataBean>) {
        binding.dataListView.updateSnapshots(data)
    }

    // 本页面数据
    override fun appendData(data: List<StockDataBean>) {
        binding.dataListView.adapter.addAll(data)
    }

    override fun hideLoading() {
        // Ends both spinners, since either a refresh or a page load may have started the call.
        binding.dataListView.refreshView.finishRefresh(true)
        binding.dataListView.refreshView.finishLoadMore(true)
    }

    override fun setHasMore(hasMore: Boolean) {
        binding.dataListView.refreshView.setEnableLoadMore(hasMore)
    }

    override fun onGroupCreated(group: WatchlistGroup) {}

    override fun onAddOptionalSuccess(param: UpdateWatchlistParam) {}

    override fun onRemoveOptionalSuccess(param: UpdateWatchlistParam) {}

    override fun onDestroyView() {
        // Pending callbacks are dropped so none run against a destroyed view.
        handler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Only an empty list switches to the network error page; when rows are shown, the toast alone
     * appears.
     */
    override fun logMessage(message: String?) {
        //提示
        if (binding.dataListView.adapter.items.isEmpty()) {
            binding.stateLayout?.showState(StateLayout.NETWORK_ERROR)
        }
        showToast(message)
    }

    override fun isActive(): Boolean {
        // True while the list holds no rows.
        return binding.dataListView.adapter.items.isEmpty()
    }

    /**
     * The quote settings menu (columns and style).
     */
    private fun showDialog() {
        SettingMenuDialog.show(childFragmentManager)
    }

    /**
     * The quote list guide: the first row is highlighted with the guide layout under it. The guide
     * shows once per label.
     */
    private fun showNewbieGuide(label: String) {
        // The first row must be laid out; if it is not on screen, the guide is skipped this time.
        if (!isResumed) return
        val firstRow = binding.dataListView.recycleView.layoutManager?.findViewByPosition(0) ?: return
        com.app.hubert.guide.NewbieGuide.with(this)
            .setLabel(label)
            .addGuidePage(
                com.app.hubert.guide.model.GuidePage.newInstance()
                    .addHighLight(firstRow)
                    .setLayoutRes(ct4.module.market.R.layout.market_guide_quote)
            )
            .show()
    }

    /** The list's tab is loaded before it shows: the guide is offered once the list is on screen. */
    override fun onResume() {
        super.onResume()
        showGuideIfNeeded()
    }

    private fun showGuideIfNeeded() {
        // The guide is offered only while resumed, while the market_quote_guide counter is 0 or
        // below, and only once rows exist.
        if (isResumed && with(requireContext().getSharedPreferences("NewbieGuide", Context.MODE_PRIVATE)) {
                getInt("market_quote_guide", 0) <= 0
            }) {
            if (binding.dataListView.adapter.items.isNotEmpty()) {
                (activity as CT4BaseMVPActivity<*>).apply {
                    // The activity drops its queued callbacks, blocks touches and runs its own
                    // showGuide after 500 ms, while the row guide waits for the next layout pass.
                    mainHandler.removeCallbacksAndMessages(null)
                    interceptTouch = true
                    mainHandler.postDelayed({ showGuide() }, 500L)
                }
                binding.dataListView.recycleView.post {
                    showNewbieGuide("market_quote_guide")
                }
            }
        }
    }
}
