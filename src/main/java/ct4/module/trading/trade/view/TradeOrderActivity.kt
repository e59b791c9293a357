/*
 * Hosts the order-entry screen for one symbol, with market, limit and break forms of which only
 * the selected one is visible. initViews reads the symbol id from the intent and asks the
 * presenter for kline and symbol data. showSymbolInfo then configures all three forms, draws the
 * first bid/ask points and subscribes to quotes, and updateTicks keeps appending to the chart.
 * Lots changes request margin, which returns through showMargin. Buy and sell clicks build an
 * order from the active form, and a pushed order result is posted on the event bus before the
 * screen finishes.
 */
package ct4.module.trading.trade.view

import android.view.View
import androidx.core.view.isVisible
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ruffian.library.widget.RTextView
import com.galvenia.common.fastcheck.BLFastClickLimit
import com.galvenia.common.utils.GlobalLayoutChangeListener
import com.galvenia.common.utils.ResourceUtils
import convert.ConvertUtils
import ct4.common.entity.market.TickBean
import ct4.common.entity.trading.SymbolInfoBean
import ct4.common.entity.trading.TradeOrderMarginBean
import ct4.common.entity.trading.TradeOrderParam
import ct4.common.push.market.MarketSubscribeManager
import ct4.common.push.trade.OrderInfoBean
import ct4.common.user.TradeAccountHelper
import ct4.common.utils.LogUtils
import ct4.lib.ui.manager.feedback.OrderFeedbackBottomDialog
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.trading.R
import ct4.module.trading.databinding.TradingTradeOrderActivityBinding
import ct4.module.trading.trade.presenter.TradeOrderPresenter
import app.format.OrderTypes
import app.format.TimeLabels
import format.NumberFormatter
import app.chart.providers.PrecisionLabelProvider
import app.state.NoSymbolState
import aop.advice2.AppUtils
import theme.ThemeColors
import java.util.Date
import kotlin.math.pow

@ct4.common.simpleRouter.Route(key = "TRADING_ORDER_TRADE_ACTIVITY", type = 0)
class TradeOrderActivity : ct4.lib.ui.mvp.CT4BaseMVPActivity<TradingTradeOrderActivityBinding>(), hk.TradeOrderView {
    /**
     * MARKET_TAB is a compile-time constant here, but LIMIT_TAB and BREAK_TAB are instance vals;
     * all three values are compared against tabType.
     */
    companion object {
        const val MARKET_TAB = 0

        /**
         * Static entry points that reach the private click handlers, so they run with the same tab
         * routing as the bottom buttons.
         */
        @JvmStatic
        fun handleBuyClick(activity: TradeOrderActivity) = activity.onClickBuy()

        @JvmStatic
        fun handleSellClick(activity: TradeOrderActivity) = activity.onClickSell()
    }

    val presenter by ct4.base.mvp.PresenterLazy(
        TradeOrderPresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )
    /**
     * One TradeOrderParam for the whole screen; showSymbolInfo hands it to each form view, and its
     * symbolId feeds every presenter request.
     */
    val orderParam = TradeOrderParam()
    var symbolInfo: SymbolInfoBean? = null
    private var tabType = MARKET_TAB
    val LIMIT_TAB = 1
    val BREAK_TAB = 2

    /**
     * Becomes true from the GlobalLayoutChangeListener callback registered in initViews.
     */
    var loaded = false

    override fun createBinding(): TradingTradeOrderActivityBinding {
        return TradingTradeOrderActivityBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        // A missing extra leaves symbolId null, and every request then falls back to an empty
        // string.
        val symbolId = intent.getStringExtra("common_id_key")
        orderParam.symbolId = symbolId
        binding.run {
            stateLayout.states[4] = NoSymbolState()
            stateLayout.callback = object : StateLayout.IStateCallback {
                // A retry from the state page repeats the same two requests as the initial load.
                override fun onRefresh(view: View?) {
                    presenter.getKline(orderParam.symbolId ?: "")
                    presenter.getSymbolInfo(orderParam.symbolId ?: "")
                }
            }
            // Tab 切换
            tvTabMarket.setOnClickListener { selectTab(MARKET_TAB) }
            tvTabLimit.setOnClickListener { selectTab(LIMIT_TAB) }
            tvTabBreak.setOnClickListener { selectTab(BREAK_TAB) }
            // 展开/收起报价图表
            ivExpand.setOnClickListener(app.listener2.SwitchClickListener(this@TradeOrderActivity, 15))
            // Lots 变化回调，用于更新保证金
            marketView.setLotsValueChangeCallback {
                // Each callback sends the current tabType with the request, so showMargin can
                // route the result back to the form that asked. The market form builds its param
                // with a zero price and side 0.
                presenter.getMargin(marketView.buildOrderParam(0.0, 0), tabType)
            }
            limitView.setLotsValueChangeCallback {
                presenter.getMargin(limitView.buildOrderParam(2), tabType)
            }
            breakView.setLotsValueChangeCallback {
                presenter.getMargin(breakView.buildOrderParam(4), tabType)
            }
            // 底部下单
            rclSell.helper.setBackgroundColorNormal(ThemeColors.get().redColor)
            rclSell.setOnClickListener { onClickSell() }
            rclBuy.helper.setBackgroundColorNormal(ThemeColors.get().greenColor)
            rclBuy.setOnClickListener { onClickBuy() }
        }
        LiveEventBus.get<Any>("PUSH_MARKET").observe(this) {
            symbolInfo ?: return@observe
        }
        // After the listeners are wired, the loading state is shown and kline plus symbol info are
        // requested. Symbol info drives showSymbolInfo.
        val decorView = window.decorView
        decorView.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutChangeListener(decorView) {
            loaded = true
        })
        binding.stateLayout.show(2)
        presenter.getKline(orderParam.symbolId ?: "")
        presenter.getSymbolInfo(orderParam.symbolId ?: "")
    }

    /**
     * 更新报价图表（卖/买虚线）: 虚线
     */
    fun updatePriceChart(buyPrice: Double?, sellPrice: Double?, multiple: Long, digits: Int) {
        // If either price is missing, both labels show "- -" and the chart and tags are left
        // untouched, so the market buy/sell buttons keep acting on the last known prices.
        if (sellPrice == null || buyPrice == null) {
            binding.tvSellPrice.text = "- -"
            binding.tvBuyPrice.text = "- -"
            return
        }
        // The formatted strings are shown in the labels and parsed back for the chart. A result
        // that does not parse plots as 0.0.
        val sell = AppUtils.divideAndFormat(digits, multiple, sellPrice.toString())
        val buy = AppUtils.divideAndFormat(digits, multiple, buyPrice.toString())

        val series = binding.chart
        val now = Date(System.currentTimeMillis())
        val sellValue = sell.toDoubleOrNull() ?: 0.0
        val buyValue = buy.toDoubleOrNull() ?: 0.0
        // Sell (bid) values go to volumeSeries and buy (ask) values to priceSeries, the same
        // pairing updateTicks uses.
        series.volumeSeries.dataSeries.append(now, sellValue)
        series.priceSeries.dataSeries.append(now, buyValue)
        series.chartPanel.run {
            (surface.yAxes.first() as com.ixvevio.charting.visuals.axes.AxisBase).run {
                labelProvider = PrecisionLabelProvider(digits)
                // The minimal zoom equals one price step, e.g. digits 3 gives 1.0 / 10^3 = 0.001.
                setMinimalZoomConstrain(1.0 / (10.toDouble().pow(digits)))
            }
            topTickLine.setLineY(sellValue)
            topTickLine.addToSurface()
            bottomTickLine.setLineY(buyValue)
            bottomTickLine.addToSurface()
            // 更新显示范围
            if (series.volumeSeries.dataSeries.count > series.paddingDp) {
                setYRange(
                    series.volumeSeries.dataSeries.count - series.paddingDp.toDouble(),
                    series.volumeSeries.dataSeries.count - 1 + series.yAxisWidth - series.paddingDp.toDouble()
                )
            } else if (series.volumeSeries.dataSeries.xRange?.min != null) {
                series.defaultIndex.let { pos ->
                    setYRange(pos.toDouble(), (series.yAxisWidth - pos).toDouble())
                }
            }
        }
        // sell
        binding.run {
            tvSellPrice.text = sell
            // The tags keep the raw, unformatted prices; onClickBuy and onClickSell read them back
            // as Double.
            tvSellPrice.tag = sellPrice
            // buy
            tvBuyPrice.text = buy
            tvBuyPrice.tag = buyPrice
        }
    }

    override fun showSymbolInfo(spb: SymbolInfoBean) {
        symbolInfo = spb
        // 到期设置
        val validity = ArrayList<String>()
        // Defaults to 1 and becomes 8 only when the symbol's value is exactly 8. The bitmask
        // checks below only build the picker options: a value of 9 offers both GTC and a set time
        // but keeps type 1.
        orderParam.expirationType = 1
        spb.expirationType?.toInt()?.let {
            if (it == 8) {
                orderParam.expirationType = 8
            }
            if (it and 1 == 1) {
                validity.add("GTC")
            }
            if (it and 8 == 8) {
                validity.add(ResourceUtils.getString(R.string.trading_order_setting_time))
            }
        }
        binding.run {
            // 状态页
            stateLayout.show(0)
            // Title
            spb.symbolCode?.also {
                // The title is the code plus the optional suffix, or "- -" when the code is null.
                toolbar.setTitleText(it + (spb.symbolSuffix ?: ""))
            } ?: toolbar.setTitleText("- -")
            // spread
            tvSpread.text = spb.spreadVal.toString()
            // Defaults when the symbol omits fields: 2 digits and a stop level of 10, which only
            // feeds the pending-price tip text.
            val digits = spb.digits ?: 2
            val bid = spb.bidPrice?.toDouble()
            val ask = spb.askPrice?.toDouble()
            val stopLevel = spb.stopsLevel ?: 10
            // 市价
            marketView.run {
                // Inside run, binding and symbolInfo resolve to the form view's own members;
                // this@TradeOrderActivity is needed to pass the activity's orderParam.
                orderParam = this@TradeOrderActivity.orderParam
                symbolInfo = spb
                binding.stopLossView.setPrecisionValue(null, digits, bid)// 停止损失
                binding.takeProfitView.setPrecisionValue(null, digits, ask)// 停止获利
                binding.tvErrorSelect.setOnClickListener {
                    onErrorSelectClick()
                }
                binding.lotsView.setRangeValues(spb.volumeStep, spb.minVolume, spb.maxVolume, false)
            }
            // 限价
            limitView.run {
                orderParam = this@TradeOrderActivity.orderParam
                symbolInfo = spb
                // Pending forms start their pending price at the bid, while stop loss starts empty
                // with bid as reference and take profit starts empty with ask as reference.
                binding.pendingView.setPrecisionValue(bid, digits, bid)// 挂单价
                binding.stopLossView.setPrecisionValue(null, digits, bid)// 停止损失
                binding.takeProfitView.setPrecisionValue(null, digits, ask)// 停止获利
                binding.lotsView.setRangeValues(spb.volumeStep, spb.minVolume, spb.maxVolume, false)
                // The expiration row is hidden when neither bit 1 nor bit 8 is set in the symbol's
                // expirationType.
                binding.llExpiration.isVisible = validity.isNotEmpty()
                binding.tvExpirationSelect.text =
                    TimeLabels.labelFor(orderParam.expiration, orderParam.expirationType)
                binding.pendingView.setTip(
                    ResourceUtils.getFormattedString(
                        R.string.trading_order_pending_tip,
                        stopLevel
                    )
                )
                binding.tvExpirationSelect.setOnClickListener {
                    // 选择到期时间: GTC, or a set time picked in the time dialog
                    showExpirationPicker(validity)
                }
            }
            // 突破
            breakView.run {
                orderParam = this@TradeOrderActivity.orderParam
                symbolInfo = spb
                binding.pendingView.setPrecisionValue(bid, digits, bid)// 突破
                binding.stopLossView.setPrecisionValue(null, digits, bid)// 停止损失
                binding.takeProfitView.setPrecisionValue(null, digits, ask)// 停止获利
                binding.lotsView.setRangeValues(spb.volumeStep, spb.minVolume, spb.maxVolume, false)
                binding.llExpiration.isVisible = validity.isNotEmpty()
                binding.tvExpirationSelect.text =
                    TimeLabels.labelFor(orderParam.expiration, orderParam.expirationType)
                binding.pendingView.setTip(
                    ResourceUtils.getFormattedString(
                        R.string.trading_order_pending_tip,
                        stopLevel
                    )
                )
                binding.tvExpirationSelect.setOnClickListener {
                    // 选择到期时间: GTC, or a set time picked in the time dialog
                    showExpirationPicker(validity)
                }
            }
        }
        // Ask is the buy price and bid the sell price. updateTicks uses the same pairing.
        updatePriceChart(
            spb.askPrice?.toDouble(),
            spb.bidPrice?.toDouble(),
            spb.multiple ?: 1L,
            spb.digits ?: 2
        )
        // 订阅报价
        orderParam.symbolId?.let { MarketSubscribeManager.subscribe(ConvertUtils.toSingletonSet(it)) }
    }

    override fun showOrderFeedback(param: TradeOrderParam, reason: String?) {
        val orderInfoBean = OrderInfoBean()
        // Feedback type 1 for the market tab and 5 for both pending tabs; the reason text is
        // passed through as is.
        orderInfoBean.feedbackType = if (tabType == MARKET_TAB) 1 else 5
        orderInfoBean.feedbackMessage = reason
        val orderFeedbackBottomDialog = OrderFeedbackBottomDialog(this, null)
        orderFeedbackBottomDialog.showFeedback(orderInfoBean)
    }

    /**
     * 显示保证金
     */
    override fun showMargin(tradeOrderMargin: TradeOrderMarginBean, tabType: Int) {
        // A null margin shows as 0, formatted with the last account's digits (default 2) and
        // followed by its currency.
        val margin = tradeOrderMargin.margin ?: 0
        val digits = TradeAccountHelper.loadLastAccount()?.digits ?: 2
        val currency = TradeAccountHelper.loadLastAccount()?.currency
        val marginText = NumberFormatter.commaFormat(
            margin.toString(),
            digits,
            false,
            false
        ) + " " + currency

        // The tabType parameter shadows the field, so the text lands in the form that made the
        // request even if the user has since switched tabs.
        if (tabType == MARKET_TAB) {// 市价
            binding.marketView.setMargin(marginText)
        } else if (tabType == LIMIT_TAB) {// 限价
            binding.limitView.setMargin(marginText)
        } else if (tabType == BREAK_TAB) {// 突破
            binding.breakView.setMargin(marginText)
        }
    }

    override fun onTradeOrderPushed(pushOrderDetail: OrderInfoBean) {
        // Type 0 for market and 4 for pending orders. The order is posted on PUSH_TRADE_ORDER
        // before finish(), so observers receive it as this screen closes.
        pushOrderDetail.feedbackType = if (tabType == MARKET_TAB)
            0
        else
            4
        pushOrderDetail.needAddHeight = true
        LogUtils.log(
            "TradeOrder",
            "通过原生下单========>" + ConvertUtils.toJsonString(pushOrderDetail),
        )
        LiveEventBus.get<OrderInfoBean>("PUSH_TRADE_ORDER").post(pushOrderDetail)
        finish()
    }

    /**
     * True shows state 4 of the state layout, which initViews filled with NoSymbolState. False
     * shows the content.
     */
    override fun showLoadingState(is0k: Boolean) {
        if (is0k) {
            binding.stateLayout.show(4)
        } else {
            binding.stateLayout.showContent(true)
        }
    }

    override fun updateTicks(tick: List<TickBean>) {
        val chart = binding.chart
        // A null timestamp plots at epoch 0, and null prices plot as 0.0.
        val now = tick.map { Date(it.timestamp ?: 0L) }
        val bid = tick.map { it.bidPrice?.toDouble() ?: 0.0 }
        val ask = tick.map { it.askPrice?.toDouble() ?: 0.0 }
        // Both lists have one entry per tick, so this returns only when the tick list is empty.
        if (bid.isEmpty() && ask.isEmpty()) {
            return
        }
        chart.priceSeries.dataSeries.append(now, ask)
        chart.volumeSeries.dataSeries.append(now, bid)
    }

    // ------------------------- 内部 handler/逻辑 ------------------------- //

    /**
     * 切换 Tab：控制 tab 样式、表单显示/隐藏、以及底部按钮文案
     */
    fun switchTab(type: Int) = selectTab(type)

    /**
     * Calling it with the current tab does nothing, so the initial market state is never restyled
     * here.
     */
    fun selectTab(type: Int) {
        if (tabType == type) return
        tabType = type
        val isMarket = type == MARKET_TAB
        val isLimit = type == LIMIT_TAB
        val isBreak = type == BREAK_TAB

        binding.run {
            // tab 样式
            styleTab(tvTabMarket, isMarket)
            styleTab(tvTabLimit, isLimit)
            styleTab(tvTabBreak, isBreak)

            // 表单显示
            marketView.visibility = if (isMarket) View.VISIBLE else View.GONE
            limitView.visibility = if (isLimit) View.VISIBLE else View.GONE
            breakView.visibility = if (isBreak) View.VISIBLE else View.GONE

            // 市价单的买卖价
            tvSellTop.visibility = if (isMarket) View.VISIBLE else View.GONE
            tvSellPrice.visibility = if (isMarket) View.VISIBLE else View.GONE
            tvBuyTop.visibility = if (isMarket) View.VISIBLE else View.GONE
            tvBuyPrice.visibility = if (isMarket) View.VISIBLE else View.GONE

            // The pending tabs swap the live price labels for order-type captions: types 3/2 for
            // limit and 5/4 for break, matching the sides used in the click handlers.
            tvSell.visibility = if (isLimit || isBreak) View.VISIBLE else View.GONE
            tvBuy.visibility = if (isLimit || isBreak) View.VISIBLE else View.GONE
            if (isLimit) {
                tvSell.text = OrderTypes.orderTypeName(3)
                tvBuy.text = OrderTypes.orderTypeName(2)
            } else if (isBreak) {
                tvSell.text = OrderTypes.orderTypeName(5)
                tvBuy.text = OrderTypes.orderTypeName(4)
            }
        }
    }

    /**
     * Selected tabs get the font_c1 text on a bm_white background; others get font_c3 on
     * transparent.
     */
    private fun styleTab(tv: RTextView, selected: Boolean) {
        if (selected) {
            tv.setTextColor(ResourceUtils.getColor(R.color.font_c1))
            tv.helper.setBackgroundColorNormal(getColor(R.color.bm_white))
        } else {
            tv.setTextColor(ResourceUtils.getColor(R.color.font_c3))
            tv.helper.setBackgroundColorNormal(getColor(R.color.transparent))
        }
    }

    @BLFastClickLimit
    private fun onClickBuy() {
        // A market order needs the ask stored in tvBuyPrice.tag. Until updatePriceChart has
        // received both prices the tag is unset and the click is ignored. Market orders pass false
        // to tradeOrder; pending orders pass true, with buy types 2 and 4.
        if (tabType == MARKET_TAB) {
            val ask = binding.tvBuyPrice.tag as? Double ?: return
            presenter.tradeOrder(binding.marketView.buildOrderParam(ask, 0), false)
        } else if (tabType == LIMIT_TAB) {
            presenter.tradeOrder(binding.limitView.buildOrderParam(2), true)
        } else if (tabType == BREAK_TAB) {
            presenter.tradeOrder(binding.breakView.buildOrderParam(4), true)
        }
    }

    @BLFastClickLimit
    private fun onClickSell() {
        // Mirrors onClickBuy on the sell side: the market form uses the bid from tvSellPrice.tag
        // with side 1, and the pending forms use types 3 and 5.
        if (tabType == MARKET_TAB) {
            val bid = binding.tvSellPrice.tag as? Double ?: return
            presenter.tradeOrder(binding.marketView.buildOrderParam(bid, 1), false)
        } else if (tabType == LIMIT_TAB) {
            presenter.tradeOrder(binding.limitView.buildOrderParam(3), true)
        } else if (tabType == BREAK_TAB) {
            presenter.tradeOrder(binding.breakView.buildOrderParam(5), true)
        }
    }
}
