/*
 * Shows one index constituent. initViews reads the StockBean extra into stock, fills the header
 * and sets up the two pages, and initData then asks the presenter for snapshots, so initViews has
 * to run first. The presenter answers through showSnapshot, which colours price, change and rate
 * by trend and refills the day-range grid. A missing extra leaves stock null, and then no request
 * is made.
 */
package ct4.module.market.details.market

import androidx.recyclerview.widget.GridLayoutManager
import ct4.base.mvp.PresenterLazy
import ct4.common.entity.market.SnapshotBean
import ct4.common.entity.market.StockBean
import ct4.common.simpleRouter.Route
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.market.R
import ct4.module.market.databinding.MkActivityConstituentDetailsBinding
import ct4.module.market.details.MarketDetailsInfoAdapter
import ct4.module.market.details.MarketDetailsPresenter
import ct4.module.market.details.MarketDetailsView
import app.parcel.ParcelableExtras
import ct4.lib.ui.widget.ViewPager2Adapter
import ct4.module.market.details.market.quotation.MarketQuotationFragment
import ct4.module.market.details.market.summary.MarketSummaryFragment

/**
 * Detail of one constituent of an index, passed as a StockBean under "common_data_key": its code
 * and name, the price, change and day range of its snapshot, and its quotation and summary pages.
 */
@Route(key = "MARKET_CONSTITUENT_DETAILS_ACTIVITY", type = 0)
class ConstituentDetailsActivity : CT4BaseMVPActivity<MkActivityConstituentDetailsBinding>(), MarketDetailsView {

    private val presenter by PresenterLazy(
        MarketDetailsPresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    private val infoAdapter = MarketDetailsInfoAdapter()

    /**
     * Set only from the intent extra in initViews, and null when that extra is absent.
     */
    var stock: StockBean? = null

    override fun createBinding(): MkActivityConstituentDetailsBinding =
        MkActivityConstituentDetailsBinding.inflate(layoutInflater)

    override fun initViews() {
        stock = ParcelableExtras.readParcelableExtra(intent, "common_data_key", StockBean::class.java)
        binding.ivBack.setOnClickListener { finish() }
        // Two columns put the four snapshot values in two rows of two.
        binding.rvInfo.layoutManager = GridLayoutManager(this, 2)
        binding.rvInfo.adapter = infoAdapter
        binding.tvSymbol.text = stock?.symbol
        binding.tvInfo.text = stock?.name
        // The constituent's pages of this package: its quotation and its summary.
        binding.vpContent.adapter = ViewPager2Adapter(this, listOf(MarketQuotationFragment(), MarketSummaryFragment()))
        // Titles are matched to pages by position, so this array and the fragment list above must
        // keep the same order and length.
        binding.indTab.bindViewPager(arrayOf("Quotation", "Summary"), binding.vpContent)
    }

    override fun initData() {
        // Without a stock extra nothing is requested and the header stays empty.
        stock?.run { presenter.getSnapshots(marketId, symbol) }
    }

    override fun showSnapshot(snapshot: SnapshotBean) {
        // Called before any real value is read below, on the same snapshot object that supplies
        // them.
        snapshot.calcRealData()
        binding.changeHeader.tvPrice.setTrendText(snapshot.realClose, snapshot.isUp)
        binding.changeHeader.tvChange.setTrendText(snapshot.change.toString(), snapshot.isUp)
        binding.changeHeader.tvChangeRate.setTrendText(snapshot.changeRate.toString(), snapshot.isUp)
        // Each snapshot replaces the whole grid. With two spans, highest and opening fill the
        // first row, and lowest and yesterday's close fill the second.
        infoAdapter.submitList(
            listOf(
                getString(R.string.market_quotation_detail_head_highest) to snapshot.realHigh,
                getString(R.string.market_quotation_detail_head_opening) to snapshot.realOpen,
                getString(R.string.market_quotation_detail_head_lowest) to snapshot.realLow,
                getString(R.string.market_quotation_detail_head_yesterday_closing) to snapshot.realPrePrice,
            )
        )
    }
}
