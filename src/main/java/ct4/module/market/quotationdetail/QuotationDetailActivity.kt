/*
 * Shows a detail screen for one security taken from the launch intent: a head area with price,
 * change and a grid of quote fields, a toolbar with name and symbol, and tabbed pages below.
 * initViews stores the StockBean and its type on the presenter, picks the field list for that
 * type, shows it and asks for a first snapshot. Snapshots then come back through showSnapshot or
 * updateSnapshot, which rebind the field rows and redraw price, change and market status.
 * Pull-to-refresh and each "PUSH_MARKET" event reuse the same snapshot request, and toolbarBinding
 * is lateinit, so it must be set by createBinding before initData reads it.
 */
package ct4.module.market.quotationdetail

import android.content.res.ColorStateList
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.parcel.ParcelableExtras
import ct4.common.simpleRouter.RouteBuilder
import theme.ThemeColors
import app.ui.listeners.ViewClickHandler
import com.evretra.bls.market.choicenewsdetail.view.ClickDispatchListener
import com.evretra.bls.market.news.analysis.ActionClickListener
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import com.galvenia.common.utils.DateFormatter
import ct4.base.mvp.PresenterLazy
import ct4.common.entity.market.SnapshotBean
import ct4.common.entity.market.StockBean
import ct4.common.helper.TimeZoneHelper
import ct4.common.language.LanguageHelper
import ct4.common.simpleRouter.Route
import ct4.common.utils.aspect.CheckLogin
import ct4.lib.ui.R.color
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.lib.ui.widget.CT4TabLayout
import ct4.lib.ui.widget.ViewPager2Adapter
import ct4.module.market.R
import ct4.module.market.common.bean.QuoteFieldBean
import ct4.module.market.common.bean.UpdateWatchlistParam
import ct4.module.market.common.bean.WatchlistGroup
import ct4.module.market.common.mvp.ModifyWatchlistPresenter
import ct4.module.market.common.widget.RouteClickListener
import ct4.module.market.databinding.MarketActivityQuotationDetailBinding
import ct4.module.market.databinding.MarketLayoutQuotationDetailToolbarBinding
import ct4.module.market.details.calendar.CalendarFragment
import ct4.module.market.quotationdetail.material.QuotationMaterialFragment
import app.module.market.quotationdetail.quotation.QuotationFragment
import density.DensityUtil
import extensions.formatDecimal
import resource.getContextString
import java.util.Date

@Route(key = "MARKET_QUOTATION_DETAIL_ACTIVITY", type = 0)
class QuotationDetailActivity : CT4BaseMVPActivity<MarketActivityQuotationDetailBinding>(),QuotationDetailView {

    /**
     * Shared with the view: initViews writes stock, selectedIndex and quoteFieldList into it, and
     * the click, refresh and event listeners call back into it.
     */
    val presenter by PresenterLazy(QuotationDetailPresenter::class, this, { viewModelStore }, { defaultViewModelProviderFactory })
    /**
     * Holds the quote field rows; the latest snapshot is set on it in updateSnapshot and the rows
     * are redrawn from that.
     */
    val infoAdapter = QuotationDetailsInfoAdapter()
    lateinit var toolbarBinding: MarketLayoutQuotationDetailToolbarBinding
    private val modifyWatchlistPresenter by PresenterLazy(ModifyWatchlistPresenter::class, this, { viewModelStore }, { defaultViewModelProviderFactory })

    override fun createBinding(): MarketActivityQuotationDetailBinding {
        val view = MarketActivityQuotationDetailBinding.inflate(layoutInflater)
        // The toolbar binding is bound to the same root view as the main binding, so both refer to
        // views of one inflated layout.
        toolbarBinding = MarketLayoutQuotationDetailToolbarBinding.bind(view.root)
        return view
    }

    override fun initData() {
        toolbarBinding.let {
            it.toolbar.setNavigationOnClickListener(ClickDispatchListener(this, 8))
            it.ivSearch.setOnClickListener(RouteClickListener(1))
        }
        binding.let {
            it.includeHead.ivMoreInfo.setOnClickListener(ViewClickHandler(this, 13))
            // The refresh spinner is stopped in showSnapshot on success and in showError on
            // failure.
            it.refreshLayout.setOnRefreshListener(QuotationDetailRefreshListener(this))
            /** add/delete watchoptional */
            toolbarBinding.ivAdd.setOnClickListener(object : View.OnClickListener {
                // The annotation sits on a real onClick method of an anonymous object rather than
                // on a lambda, which gives it a named method to attach to.
                @CheckLogin
                override fun onClick(view: View) {
                    presenter.v2pChangeWatchOptionalState()
                }
            })
            /** transation */
            it.tvTrade.setOnClickListener(ActionClickListener(this, 10))
        }
    }

    override fun initListeners() {
        // Observing with the activity as lifecycle owner ties the observer to this screen; each
        // posted event triggers another snapshot request.
        LiveEventBus.get<Any>("PUSH_MARKET").observe(this) { presenter.v2pGetSnapshot() }
    }

    override fun initViews() {
        with(presenter){
            // If the intent has no extras, neither stock nor selectedIndex is assigned here.
            intent.extras?.let {
                it.getInt("MARKET_PLATE")
                // "common_data_key" is the same key used when the stock is handed to the alert
                // route and to the tab fragments below.
                stock = ParcelableExtras.readParcelable(it, "common_data_key", StockBean::class.java)
                // stockType may be null, in which case the when below falls through to its else
                // branch.
                selectedIndex=stock?.stockType
            }
            // the quote fields shown in the head depend on the stock type
            val list = when (selectedIndex) {
                3 -> listOf(
                    QuoteFieldBean(3, getContextString(R.string.market_quotation_detail_head_highest)),
                    QuoteFieldBean(2, getContextString(R.string.market_quotation_detail_head_opening)),
                    QuoteFieldBean(-1, getContextString(R.string.market_quotation_detail_head_52_week_high)),
                    QuoteFieldBean(4, getContextString(R.string.market_quotation_detail_head_lowest)),
                    QuoteFieldBean(1, getContextString(R.string.market_quotation_detail_head_yesterday_closing)),
                    QuoteFieldBean(-1, getContextString(R.string.market_quotation_detail_head_52_weeks_lowest)),
                    QuoteFieldBean(-1, getContextString(R.string.market_quotation_detail_head_contract))
                )
                5 -> listOf(
                    QuoteFieldBean(3, getContextString(R.string.market_quotation_detail_head_highest)),
                    QuoteFieldBean(34, getContextString(R.string.market_quotation_detail_head_transaction_volume)),
                    QuoteFieldBean(-1, getContextString(R.string.market_quotation_detail_head_market_value)),
                    QuoteFieldBean(4, getContextString(R.string.market_quotation_detail_head_lowest)),
                    QuoteFieldBean(28, getContextString(R.string.market_quotation_detail_head_volume)),
                    QuoteFieldBean(33, getContextString(R.string.market_quotation_detail_head_amplitude)),
                    QuoteFieldBean(-1, getContextString(R.string.market_quotation_detail_head_52_week_high)),
                    QuoteFieldBean(-1, getContextString(R.string.market_quotation_detail_head_52_weeks_lowest))
                )
                1, 2 -> listOf(
                    QuoteFieldBean(3, getContextString(R.string.market_quotation_detail_head_highest)),
                    QuoteFieldBean(2, getContextString(R.string.market_quotation_detail_head_opening)),
                    QuoteFieldBean(-1, getContextString(R.string.market_quotation_detail_head_contract)),
                    QuoteFieldBean(4, getContextString(R.string.market_quotation_detail_head_lowest)),
                    QuoteFieldBean(1, getContextString(R.string.market_quotation_detail_head_yesterday_closing))
                )
                else -> listOf(
                    QuoteFieldBean(3, "\u6700\u9ad8"),
                    QuoteFieldBean(2, "\u4eca\u5f00"),
                    QuoteFieldBean(34, "\u6210\u4ea4\u989d"),
                    QuoteFieldBean(4, "\u6700\u4f4e"),
                    QuoteFieldBean(1, "\u6628\u6536"),
                    QuoteFieldBean(28, "\u6210\u4ea4\u91cf"),
                    QuoteFieldBean(-1, "\u603b\u5e02\u503c"),
                    QuoteFieldBean(-1, "\u5e02\u76c8\u7387TTM"),
                    QuoteFieldBean(-1, "\u5e02\u76c8\u7387\uff08\u52a8\uff09"),
                    QuoteFieldBean(-1, "\u603b\u80a1\u672c"),
                    QuoteFieldBean(-1, "\u5e02\u51c0\u7387"),
                    QuoteFieldBean(-1, "\u5e02\u51c0\u7387\uff08\u9759\uff09"),
                    QuoteFieldBean(-1, "\u6d41\u901a\u503c"),
                    QuoteFieldBean(-1, "\u91cf\u6bd4"),
                    QuoteFieldBean(-1, "\u6362\u624b"),
                    QuoteFieldBean(-1, "\u6d41\u901a\u80a1"),
                    QuoteFieldBean(-1, "\u59d4\u6bd4"),
                    QuoteFieldBean(33, "\u632f\u5e45"),
                    QuoteFieldBean(30, "\u6da8\u505c\u4ef7"),
                    QuoteFieldBean(-1, "52\u5468\u9ad8"),
                    QuoteFieldBean(-1, "\u5185\u76d8"),
                    QuoteFieldBean(31, "\u8dcc\u505c\u4ef7"),
                    QuoteFieldBean(-1, "52\u5468\u4f4e"),
                    QuoteFieldBean(-1, "\u5916\u76d8"),
                    QuoteFieldBean(-1, "\u662f\u5426\u76c8\u5229"),
                    QuoteFieldBean(-1, "\u534f\u8bae\u63a7\u5236"),
                    QuoteFieldBean(-1, "\u540c\u80a1\u540c\u6743"),
                    QuoteFieldBean(-1, "\u6ce8\u518c\u5236")
                )
            }
            quoteFieldList = list
            // Only the 28-entry default list is longer than nine, so only then is hideLoading
            // called, which makes the more-info icon visible; the shorter lists leave it as the
            // layout sets it.
            if (list.size > 9) {
                view?.hideLoading()
            }
            view?.showQuoteFields(quoteFieldList)
            launchWithCatch({ v2pParseBundle() }, null)
        }
        binding.tvAlert.setOnClickListener {
            // A price alert for the symbol shown.
            presenter.stock?.let { stock ->
                RouteBuilder("MINE_CREATE_WARNING").apply { extras.putParcelable("common_data_key", stock) }.navigate()
            }
        }
        // For type 3 the share button replaces the trade button and the alert button gets weight 1
        // to share the row; the cast throws if the alert button's parent is not a LinearLayout.
        if (presenter.stock?.stockType == 3) {
            binding.tvShare.visibility = View.VISIBLE
            binding.tvTrade.visibility = View.GONE
            val tvAlert = binding.tvAlert
            val params = tvAlert.layoutParams as LinearLayout.LayoutParams
            params.weight = 1f
            tvAlert.layoutParams = params
        }
        initRecyclerView()
        // tab titles and their pages; calendar and material tabs only for some stock types
        val titles = ArrayList<String>()
        val fragments = ArrayList<Fragment>()
        // With no stock both lists stay empty and the pager gets an adapter with no pages.
        presenter.stock?.let { stock ->
            titles.add(getContextString(R.string.market_quotation_detail_tab_quote))
            fragments.add(QuotationFragment().apply {
                arguments = Bundle().apply { putParcelable("common_data_key", stock) }
            })
            // Example: type 1 gets quote, calendar and material tabs; type 2 quote and calendar;
            // type 5 quote and material; any other type only quote.
            if (presenter.selectedIndex == 1 || presenter.selectedIndex == 2) {
                titles.add("\u65e5\u5386")
                fragments.add(CalendarFragment())
            }
            if (presenter.selectedIndex == 1 || presenter.selectedIndex == 5) {
                titles.add(getContextString(R.string.market_quotation_detail_tab_material))
                fragments.add(QuotationMaterialFragment(0).apply {
                    arguments = Bundle().apply { putParcelable("common_data_key", stock) }
                })
            }
        }
        // Titles and fragments are built in the same order, so tab i always labels page i.
        val tabs = Pair(titles.toTypedArray(), fragments)
        // The limit equals the page count (at least one), so every page is created up front and
        // kept while switching tabs.
        binding.viewPage.offscreenPageLimit = tabs.second.size.coerceAtLeast(1)
        binding.viewPage.adapter = ViewPager2Adapter(this, tabs.second)
        CT4TabLayout.bindViewPager(binding.tabLayout, tabs.first, binding.viewPage)
        // Requested only after the adapter, head views and pager are set up, so updateSnapshot has
        // its targets ready.
        presenter.v2pGetSnapshot()
        presenter.stock?.let {
            toolbarBinding.tvStockName.text = it.name
            toolbarBinding.tvSymbol.text = it.symbol
        }
    }

    private fun initRecyclerView() {
        binding.includeHead.rvInfo.adapter = infoAdapter
        // Each call adds another decoration, so initRecyclerView must run only once or the gaps
        // stack.
        binding.includeHead.rvInfo.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // every item after the first three gets a top gap
                if (parent.getChildAdapterPosition(view) >= 3) {
                    outRect.top = DensityUtil.dp2px(8)
                }
            }
        })
    }

    override fun showQuoteFields(data: List<QuoteFieldBean>) {
        // Replaces the field rows; their values are filled later from the snapshot stored in
        // updateSnapshot.
        infoAdapter.submitList(data)
    }

    override fun showSnapshot(data: List<QuoteFieldBean>, snapshotBean: SnapshotBean) {
        // Ends the refresh as successful before redrawing, so a pull-to-refresh stops once data
        // arrives.
        binding.refreshLayout.finishRefresh(true)
        updateSnapshot(snapshotBean)
    }

    override fun updateSnapshot(snapshotBean: SnapshotBean) {
        // The snapshot is stored first, then every row is notified with the "payload_update_data"
        // payload, so RecyclerView hands that payload to the bind call instead of a plain full
        // rebind.
        infoAdapter.snapshot = snapshotBean
        infoAdapter.notifyItemRangeChanged(0,infoAdapter.itemCount,"payload_update_data")
        binding.includeHead.let {
            it.tvPrice.setNumber(snapshotBean.realClose,snapshotBean.isUp)
            it.tvChange.setNumber(snapshotBean.change.formatDecimal(precision = snapshotBean.precision),snapshotBean.isUp)
            it.tvChangeRate.setNumber(snapshotBean.changeRate.times(1).formatDecimal(precision = 2)+"%",snapshotBean.isUp)
            // isUp is nullable; only true counts as up, so false and null both use downColor and
            // no rotation.
            it.ivChange.imageTintList= ColorStateList.valueOf(
                if (snapshotBean.isUp == true) ThemeColors.getInstance().upColor else ThemeColors.getInstance().downColor
            )
            it.ivChange.rotation = if (snapshotBean.isUp==true) 180f else 0f
            // Status codes 0 to 6 map to fixed labels; any other code yields an empty label,
            // leaving only the space and the time.
            val marketStatusType = when (snapshotBean.tradeStatus) {
                0 -> "\u672a\u5f00\u76d8"
                1 -> "\u5f85\u5f00\u76d8"
                2 -> "\u4ea4\u6613\u4e2d"
                3 -> "\u5df2\u6536\u76d8"
                4 -> "\u6682\u505c\u4ea4\u6613"
                5 -> "\u4f11\u5e02"
                6 -> "\u5df2\u9000\u5e02"
                else -> ""
            }
            // The pattern depends on the language ordinal: 0 or 1 gives year-first "yyyy/MM/dd
            // HH:mm:ss", any other gives month-first "MM/dd/yyyy HH:mm:ss"; Date(long) treats the
            // timestamp as epoch milliseconds, formatted in the zone from
            // TimeZoneHelper.getTimeZone2.
            it.tvMarketStatus.text = "$marketStatusType ${
                DateFormatter.getDateFormat(
                    when (LanguageHelper.currentLanguage.ordinal) {
                        0, 1 -> {
                            "yyyy/MM/dd HH:mm:ss"
                        }
                        else -> {
                            "MM/dd/yyyy HH:mm:ss"
                        }
                    },
                    TimeZoneHelper.getTimeZone2()
                ).format(Date(snapshotBean.timestamp))
            }"
        }
    }

    override fun initImmersionBar() {
        // The settings are collected on the builder and applied by init(), so init() has to come
        // after them.
        ImmersionBar.with(this).apply {
            statusBarColor(color.grey_g9)
            fitsSystemWindows(true)
            statusBarDarkFont(true)
            init()
        }
    }

    override fun onWatchAdded(symbol:String) {

    }

    override fun onWatchRemoved(symbol: String) {
    }

    override fun onAddListSuccess(params: MutableList<UpdateWatchlistParam>) {
    }

    override fun onRemoveListSuccess(params: MutableList<UpdateWatchlistParam>) {
    }

    override fun onUpdateListSuccess(params: MutableList<UpdateWatchlistParam>) {
    }

    override fun onAddOptionalSuccess(param: UpdateWatchlistParam) {
    }

    override fun onRemoveOptionalSuccess(param: UpdateWatchlistParam) {
    }

    override fun onGroupCreated(group: WatchlistGroup) {
    }

    /**
     * Here hiding the loading state only reveals the more-info icon in the head.
     */
    override fun hideLoading() {
        binding.includeHead.ivMoreInfo.visibility= View.VISIBLE
    }

    /**
     * Shows the message and still ends the refresh, so the spinner does not keep running after a
     * failed request.
     */
    override fun showError(message: String?) {
        showToast(message)
        binding.refreshLayout.finishRefresh(true)
    }

    /**
     * Sets the add button image to the drawable resource id passed in.
     */
    override fun setWatchIcon(icon:Int){
        toolbarBinding.ivAdd.setImageResource(icon)
    }
}
