/*
 * Shows a quotation detail screen with a K-line chart and period selector, plus one of two panels
 * chosen by stock type. Type 3 gets an indices panel with a sortable constituents list; every
 * other type gets a forex panel with an order book and trade ticks that support load-more.
 * QuotationPresenter loads the data and calls back through the QuotationView methods here to fill
 * the chart and adapters. Each panel lives in a ViewStub whose inflate listener fills a lateinit
 * binding, so showForexView or showIndicesView must run before any method that reads those
 * bindings. Snapshots pushed on the PUSH_MARKET bus refresh single constituent rows.
 */
package app.module.market.quotationdetail.quotation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galvenia.common.utils.ResourceUtils
import ct4.base.mvp.presenters
import ct4.common.entity.chart.KLineBean
import ct4.common.entity.chart.StockKLineBean
import ct4.common.entity.market.SnapshotBean
import ct4.common.entity.market.StockBean
import ct4.lib.ui.R
import ct4.lib.ui.dialog.KLinePeriodPopupMenu
import ct4.lib.ui.widget.chart.kline.panel.KLinePanel
import chart.kline.TimeRangeListener
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.market.databinding.MarketFragmentQuotationDetailQuoteBinding
import ct4.module.market.databinding.MarketLayoutQuotationDetailQuoteForexBinding
import ct4.module.market.databinding.MarketLayoutQuotationDetailQuoteIndicesBinding
import ct4.module.market.quotationdetail.quotation.adapter.ConstituentsAdapter
import ct4.module.market.quotationdetail.quotation.adapter.HandicapAdapter
import ct4.module.market.quotationdetail.quotation.adapter.TransactionAdapter
import ct4.module.market.quotationdetail.quotation.bean.HandicapBean
import ct4.module.market.quotationdetail.quotation.bean.TransactionBean
import app.parcel.ParcelableExtras
import android.widget.RadioButton
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import ct4.common.simpleRouter.RouteBuilder
import ct4.module.market.details.quotation.QuotationExchangeDao
import ct4.module.market.details.quotation.QuotationPopDialog

class QuotationFragment : CT4BaseMVPFragment<MarketFragmentQuotationDetailQuoteBinding>(), QuotationView {

    /**
     * The presenter holds stockBean, currentPeriod and the sort flags, which this fragment both
     * reads and writes.
     */
    val quotationPresenter: QuotationPresenter by presenters()

    /**
     * Assigned only by ForexStubInflateListener when viewStudForex inflates; reading it before
     * then throws UninitializedPropertyAccessException.
     */
    lateinit var viewStudForexBinding: MarketLayoutQuotationDetailQuoteForexBinding

    /**
     * Never assigned in this class; updateSortIcons reads it, and any read before assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewStudIndicesBinding: MarketLayoutQuotationDetailQuoteIndicesBinding

    /**
     * LazyThreadSafetyMode.NONE skips locking, so these adapters must be created and used from one
     * thread only.
     */
    val handicapAdapterLazy = lazy(LazyThreadSafetyMode.NONE) { HandicapAdapter() }

    val transactionAdapterLazy = lazy(LazyThreadSafetyMode.NONE) { TransactionAdapter() }

    val constituentsAdapterLazy = lazy(LazyThreadSafetyMode.NONE) { ConstituentsAdapter() }

    /**
     * Holds the last period menu shown; it is replaced each time rb_period_group is clicked.
     */
    var periodPopupMenu: KLinePeriodPopupMenu? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MarketFragmentQuotationDetailQuoteBinding =
            MarketFragmentQuotationDetailQuoteBinding.inflate(inflater, container, false)

    override fun initObserver() {
        // The observer is tied to the view lifecycle, so it receives pushes only while the view
        // exists. Every snapshot goes to updateConstituent, on forex screens as well.
        LiveEventBus.get<SnapshotBean>("PUSH_MARKET").observe(viewLifecycleOwner) { quote ->
            if (quote == null) return@observe
            updateConstituent(quote)
        }
    }

    override fun initView(view: View) {
        // This must come first, because the stockType branch below and every later presenter call
        // read stockBean. The !! throws if the arguments hold no StockBean under common_data_key.
        quotationPresenter.stockBean = ParcelableExtras.readParcelable(requireArguments(), "common_data_key", StockBean::class.java)!!
        // The listeners are registered before the visibility changes below, because making a
        // ViewStub visible inflates it and fires its listener.
        binding.viewStudForex.setOnInflateListener(ForexStubInflateListener(this))
        binding.viewStudIndices.setOnInflateListener(IndicesInflateListener(this))
        // For example, stockType 3 inflates the indices stub and any other value inflates the
        // forex stub.
        if (quotationPresenter.stockBean.stockType == 3) {
            // The call goes through presenter.view; if that is null, neither stub inflates.
            quotationPresenter.view?.showIndicesView()
        } else {
            quotationPresenter.view?.showForexView()
        }
        // When the chart asks for earlier data, its start time is passed to loadKline together
        // with the current period. End-time callbacks are ignored.
        binding.klineChart.setOnLoadPreviousDataListener(object : TimeRangeListener {
            override fun onStartTime(time: Long) {
                quotationPresenter.loadKline(quotationPresenter.currentPeriod, time)
            }

            override fun onEndTime(time: Long) {}
        })
        // onViewClick reads this tag as the menu's selectedIndex and falls back to currentPeriod
        // when the tag is not an Int.
        binding.rbPeriodGroup.tag = 15
        binding.rgPeriod.setOnCheckedChangeListener(PeriodCheckListener(this))
        binding.rbPeriodGroup.setOnClickListener(::onViewClick)
        binding.refreshLayout.setOnLoadMoreListener(QuotationLoadMoreListener(this))
        binding.ivFull.setOnClickListener(::onViewClick)
    }

    override fun initData() {
        // The first K-line request uses period 15 and no start time, which matches the tag set in
        // initView.
        quotationPresenter.loadKline(15, null)
        // Stock type 3 lists constituents; every other type loads handicap and ticks
        when {
            quotationPresenter.stockBean.stockType == 3 -> quotationPresenter.getConstituents()
            else -> {
                quotationPresenter.loadHandicap(5)
                quotationPresenter.getTick(-1L)
            }
        }
    }

    override fun showForexView() {
        binding.viewStudForex.visibility = View.VISIBLE
    }

    override fun showIndicesView() {
        binding.viewStudIndices.visibility = View.VISIBLE
    }

    /**
     * This needs the forex stub to be inflated already, or the lateinit read throws.
     */
    override fun showForexCompare(value: Double) {
        viewStudForexBinding.pvCompare.run {
            visibility = View.VISIBLE
            setProgress(value)
        }
    }

    /**
     * For each column, null shows the neutral icon, true the up arrow and false the down arrow.
     * For example, (false, null) puts a down arrow on price and the neutral icon on change.
     */
    override fun updateSortIcons(priceAsc: Boolean?, changeAsc: Boolean?) {
        viewStudIndicesBinding.let {
            it.tvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ResourceUtils.getDrawable(when (priceAsc) {
                        null -> R.drawable.common_ic_sort_normal
                        true -> R.drawable.common_ic_sort_up
                        else -> R.drawable.common_ic_sort_down
                    }), null)
            it.tvChange.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ResourceUtils.getDrawable(when (changeAsc) {
                        null -> R.drawable.common_ic_sort_normal
                        true -> R.drawable.common_ic_sort_up
                        else -> R.drawable.common_ic_sort_down
                    }), null)
        }
    }

    override fun updateTransactions(transactionBean: TransactionBean, first: Boolean) {
        // Load-more is marked finished for both first and appended pages before the data changes.
        binding.refreshLayout.finishLoadMore(true)
        // A first page sets precision and unit before it replaces the list, so the new rows are
        // formatted with them. Later pages only append rows and keep the earlier formatting.
        if (first) {
            transactionAdapterLazy.value.run {
                priceDigits = transactionBean.precision
                priceUnit = transactionBean.priceUnit
                submitList(transactionBean.tickArray)
            }
        } else {
            transactionAdapterLazy.value.addAll(transactionBean.tickArray)
        }
    }

    override fun updateConstituent(snapshotBean: SnapshotBean) {
        constituentsAdapterLazy.value.items.let { list ->
            val position = list.indexOfFirst { it.stockId == "${snapshotBean.marketId}_${snapshotBean.symbol}" }
            // The snapshot is passed as the change payload, so the matched row can rebind partly
            // instead of fully.
            constituentsAdapterLazy.value.notifyItemChanged(position, snapshotBean)
        }
    }

    override fun updateKLine(kLineBean: KLineBean) {
        // Only the latest bar is updated in place; the rest of the series stays as it is.
        binding.klineChart.run { KLinePanel.updateLatestBar(chartPanel, kLineBean) }
    }

    override fun updateKLineData(data: StockKLineBean, first: Boolean) {
        // A first response replaces the chart's data. Later responses go to setPreviousData, which
        // matches the earlier-data requests made from the listener in initView.
        if (first) {
            binding.klineChart.setFirstData(data)
        } else {
            binding.klineChart.setPreviousData(data)
        }
    }

    override fun setHandicapList(data: ArrayList<HandicapBean>) {
        handicapAdapterLazy.value.submitList(data)
    }

    /**
     * Unit and digits are set before submitting, so the new rows are formatted with them.
     */
    override fun setHandicapListWithUnit(data: ArrayList<HandicapBean>, priceUnit: Long, priceDigit: Int) {
        handicapAdapterLazy.value.run {
            this.priceUnit = priceUnit
            priceDigits = priceDigit
            submitList(data)
        }
    }

    override fun setConstituents(symbolList: List<SnapshotBean>) {
        constituentsAdapterLazy.value.submitList(symbolList)
    }

    /**
     * Any pending load-more is also ended, so a failed page request does not leave the refresh
     * layout in its loading state.
     */
    override fun showError(msg: String?) {
        showToast(msg)
        binding.refreshLayout.finishLoadMore(true)
    }


    val constituentsAdapter: ConstituentsAdapter
        get() = constituentsAdapterLazy.value

    /**
     * The period menu, the order book depth and the full screen chart.
     */
    fun onViewClick(view: View) {
        when (view.id) {
            ct4.module.market.R.id.rb_period_group -> {
                // Only a RadioButton can anchor the menu; any other view with this id is ignored.
                val anchor = view as? RadioButton ?: return
                val builder = KLinePeriodPopupMenu.Builder(anchor)
                // These are the periods offered; the one the user picks is handled by
                // PeriodSelectCallback.
                builder.periods = listOf(1, 5, 15, 30, 60, 240)
                builder.selectedIndex = (anchor.tag as? Int) ?: quotationPresenter.currentPeriod
                builder.listener = PeriodSelectCallback(this)
                val menu = KLinePeriodPopupMenu(builder)
                periodPopupMenu = menu
                menu.showAsDropDown(anchor)
            }
            ct4.module.market.R.id.tv_num -> {
                // The dialog is built for this stock's marketId, and its result is passed to
                // ForexInputCallback(this).
                QuotationPopDialog(
                    0, requireContext(), QuotationExchangeDao(quotationPresenter.stockBean.marketId, 0),
                    setterReference = ForexInputCallback(this)
                ).show()
            }
            ct4.module.market.R.id.iv_full -> {
                // The full-screen chart route receives symbol_id in the same marketId_symbol form
                // used to match constituent rows.
                RouteBuilder("MARKET_CHART_H5_ACTIVITY").apply {
                    extras.putString("symbol_id", "${quotationPresenter.stockBean.marketId}_${quotationPresenter.stockBean.symbol}")
                }.navigate()
            }
        }
    }

    /**
     * Constituents by price: none, then descending, then ascending.
     */
    fun toggleSortPriceOrder() {
        // The stored direction is reused only if the last sort was by price. After a change sort,
        // or with no sort yet, null is passed and the cycle starts over. If sortSnapshots returns
        // null, the flags and the list stay unchanged.
        val picked = if (quotationPresenter.sortByPriceFlag == true) quotationPresenter.sortAscendingFlag else null
        val result = quotationPresenter.sortSnapshots(picked, true) ?: return
        // The flags are saved only after a successful sort, so the next toggle continues from this
        // direction. The change column's icon goes back to neutral.
        quotationPresenter.sortByPriceFlag = true
        quotationPresenter.sortAscendingFlag = result.first
        constituentsAdapter.submitList(result.second)
        updateSortIcons(result.first, null)
    }

    /**
     * Constituents by change rate: none, then descending, then ascending.
     */
    fun toggleSortChangeOrder() {
        // sortByPriceFlag being false marks a change sort; if it is null (never sorted) or true,
        // null is passed here as well.
        val picked = if (quotationPresenter.sortByPriceFlag == false) quotationPresenter.sortAscendingFlag else null
        val result = quotationPresenter.sortSnapshots(picked, false) ?: return
        quotationPresenter.sortByPriceFlag = false
        quotationPresenter.sortAscendingFlag = result.first
        constituentsAdapter.submitList(result.second)
        updateSortIcons(null, result.first)
    }
}
