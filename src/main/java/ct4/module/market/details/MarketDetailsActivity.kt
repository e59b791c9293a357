/*
 * Shows the detail screen for one instrument: a price header, a two-column grid of figures and a
 * tabbed pager whose tabs depend on an integer plate read from the launching intent. initViews
 * reads the plate and the StockBean extra, builds matching tab titles and fragments, and then,
 * only when a stock is present, subscribes it through MarketZmqManager and asks
 * MarketDetailsPresenter for its snapshot. The presenter answers through showSnapshot, which fills
 * the header and hands four label/value pairs to MarketDetailsInfoAdapter. The watchlist callbacks
 * come from WatchlistUpdateView.
 */
package ct4.module.market.details

import androidx.recyclerview.widget.GridLayoutManager
import com.evretra.bls.news.flashlist.view.ActionClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.PresenterLazy
import ct4.common.entity.market.SnapshotBean
import ct4.common.entity.market.StockBean
import ct4.common.simpleRouter.Route
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.ViewPager2Adapter
import ct4.module.market.common.bean.UpdateWatchlistParam
import ct4.module.market.common.bean.WatchlistGroup
import ct4.module.market.common.mvp.ModifyWatchlistPresenter
import ct4.module.market.common.mvp.WatchlistUpdateView
import ct4.module.market.databinding.ActivityMarketDetailsBinding
import ct4.module.market.details.calendar.CalendarFragment
import ct4.module.market.details.dynamic.DynamicFragment
import ct4.module.market.details.forexmaterial.ForexMaterialFragment
import ct4.module.market.details.material.MaterialFragment
import ct4.module.market.details.quotation.QuotationFragment
import app.parcel.ParcelableExtras
import market.zmq.MarketZmqManager

@Route(key = "MARKET_DETAILS_ACTIVITY", type = 0)
class MarketDetailsActivity : CT4BaseMVPActivity<ActivityMarketDetailsBinding>(), MarketDetailsView, WatchlistUpdateView {

    companion object {
        /**
         * Used when the intent has no MARKET_PLATE extra; 0 matches no listed case, so it falls to
         * the else branch and gets the Dynamic and Material tabs.
         */
        private const val DEFAULT_PLATE = 0
    }

    private val infoAdapter = MarketDetailsInfoAdapter()
    private var plate = DEFAULT_PLATE
    /**
     * Null when the intent has no parcel under "common_data_key"; in that case no subscription or
     * snapshot request is made, and the symbol and name would show null text.
     */
    var stock: StockBean? = null
    private var snapshot: SnapshotBean? = null
    /**
     * Assigned only in initViews; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var fragments: ArrayList<CT4BaseMVPFragment<*>>

    /**
     * Built on first access from the activity's view model store and default factory; first
     * touched in initViews when a stock is present.
     */
    private val presenter by PresenterLazy(
        MarketDetailsPresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    private val updateWatchlistPresenter by PresenterLazy(
        ModifyWatchlistPresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    override fun createBinding() = ActivityMarketDetailsBinding.inflate(layoutInflater)

    override fun initData() {
        binding.ivBack.setOnClickListener { finish() }
        binding.ivSearch.setOnClickListener(ActionClickListener(1))

        binding.ivAdd.setOnClickListener { }
        binding.tvTrade.setOnClickListener { }
    }

    override fun initListeners() {
        LiveEventBus.get<Any>("PUSH_MARKET").observe(this) { }
    }

    override fun initViews() {
        // The plate must be known before the when below picks the tabs.
        plate = intent.getIntExtra("MARKET_PLATE", DEFAULT_PLATE)
        stock = ParcelableExtras.readParcelableExtra(intent, "common_data_key", StockBean::class.java)

        binding.rvInfo.layoutManager = GridLayoutManager(this, 2)
        binding.rvInfo.adapter = infoAdapter

        val tabs: Array<String>
        // tabs is a val with no initializer, so every branch must assign it exactly once; titles
        // and fragments pair by index, e.g. plate 8100 gives four titles matching four fragments
        // in the same order.
        fragments = when (plate) {
            1000,
            2000,
            9000 -> {
                tabs = arrayOf("Quotation", "Dynamic")
                arrayListOf(
                    QuotationFragment(), DynamicFragment()
                )
            }
            8100,
            8500 -> {
                tabs = arrayOf("Quotation", "Dynamic", "Calendar", "Material")
                arrayListOf(
                    QuotationFragment(), DynamicFragment(), CalendarFragment(), ForexMaterialFragment()
                )
            }
            6000 -> {
                tabs = arrayOf("Dynamic", "Material")
                arrayListOf(
                    DynamicFragment(), MaterialFragment()
                )
            }
            else -> {
                // Same tabs as plate 6000, so any unlisted plate, including the default 0, behaves
                // like 6000.
                tabs = arrayOf("Dynamic", "Material")
                arrayListOf(
                    DynamicFragment(), MaterialFragment()
                )
            }
        }

        // The pager gets its adapter before the tab indicator is bound to it.
        binding.vpContent.adapter = ViewPager2Adapter(this, fragments)
        binding.indTab.bindViewPager(tabs, binding.vpContent)

        stock?.run {
            // marketId and symbol here are the stock's own fields, since run makes the stock the
            // receiver.
            MarketZmqManager.subscribe(marketId, symbol)

            presenter.getSnapshots(marketId, symbol)
        }
    }

    override fun showSnapshot(snapshot: SnapshotBean) {
        // Called before any real* field below is read.
        snapshot.calcRealData()

        this.snapshot = snapshot

        // Symbol and name come from the intent's stock, not from the snapshot.
        binding.tvSymbol.text = stock?.symbol
        binding.tvInfo.text = stock?.name

        binding.changeHeader.tvPrice.setTrendText(snapshot.realClose, snapshot.isUp)
        binding.changeHeader.tvChange.setTrendText(snapshot.change.toString(), snapshot.isUp)
        binding.changeHeader.tvChangeRate.setTrendText(snapshot.changeRate.toString(), snapshot.isUp)

        // Four entries, fewer than the adapter's cap of nine, so all are shown; a null value is
        // displayed as the text "null".
        val infos = arrayListOf<Pair<String, Any?>>()
        infos += "High" to snapshot.realHigh
        infos += "Open" to snapshot.realOpen
        infos += "Low" to snapshot.realLow
        infos += "Pre Close" to snapshot.realPrePrice
        infoAdapter.submitList(infos)
    }

    override fun onAddListSuccess(params: MutableList<UpdateWatchlistParam>) {
        // Both list callbacks defer to the interface's default handling.
        super.onAddListSuccess(params)
    }

    override fun onUpdateListSuccess(params: MutableList<UpdateWatchlistParam>) {
        super.onUpdateListSuccess(params)
    }

    override fun onAddOptionalSuccess(param: UpdateWatchlistParam) {
    }

    override fun onRemoveOptionalSuccess(param: UpdateWatchlistParam) {
    }

    override fun onGroupCreated(group: WatchlistGroup) {
    }
}
