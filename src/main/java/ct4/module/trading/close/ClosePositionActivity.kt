/*
 * Screen for closing all or part of one open position. initViews reads the order from the intent,
 * copies its ids, stops and price into closeParam, and requests the order detail. It also wires
 * the fraction chips, the lots view and the confirm button. Results arrive through the overridden
 * MarketLotsCallback methods. The detail is fetched again on every account push, so
 * showOrderDetail has to stand repeated calls and keep the lots already entered. Confirming sends
 * closeParam as it stands at that moment, and a success is posted on the event bus before the
 * screen finishes.
 */
package ct4.module.trading.close

import android.annotation.SuppressLint
import android.view.View
import androidx.viewbinding.ViewBinding
import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import ct4.base.mvp.presenters
import ct4.common.entity.trading.OrderDetailBean
import ct4.common.entity.trading.TradeOrderCloseParam
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.push.trade.OrderInfoBean
import ct4.common.simpleRouter.Route
import ct4.lib.ui.manager.feedback.OrderFeedbackBottomDialog
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.lib.ui.ui_helper.setProfitColor
import ct4.lib.ui.widget.CT4TextView
import ct4.module.trading.R
import ct4.module.trading.databinding.TradingManagerClosePositionActivityBinding
import app.parcel.ParcelableExtras
import format.NumberFormatter
import format.TimeFormatter
import resource.formattedString
import resource.formattedString

/**
 * The screen is registered under this router key and reads the order to close from the
 * common_data_key extra.
 */
@Route(key = "TRADING_CLOSE_POSITION_ACTIVITY", type = 0)
class ClosePositionActivity : CT4BaseMVPActivity<TradingManagerClosePositionActivityBinding>(), MarketLotsCallback {

    val presenterLazy = presenters<ClosePositionPresenter>()
    /**
     * Set first thing in initViews. The push observer and the click handlers read it afterwards,
     * so nothing may use it before initViews runs.
     */
    lateinit var orderBean: TradeOrderInfoBean
    /**
     * A single request object for the whole screen. Ids, stops and price come from the order in
     * initViews, and the object is sent unchanged on each confirm tap.
     */
    val closeParam = TradeOrderCloseParam()
    private var volumeStep: java.math.BigDecimal? = null

    companion object {
        const val NO_VALUE = 0
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        // A missing extra yields an empty bean instead of a crash, so every later read runs into
        // nulls and takes the defaults, such as digits ?: 2.
        orderBean = ParcelableExtras.getParcelable(intent, "common_data_key", TradeOrderInfoBean::class.java)
            ?: TradeOrderInfoBean()
        (binding!! as TradingManagerClosePositionActivityBinding).lotsView
            .title = formattedString(R.string.trading_order_closing_lots)
        (binding!! as TradingManagerClosePositionActivityBinding).toolbarTitle.text = orderBean.uniqueCode
        (binding!! as TradingManagerClosePositionActivityBinding).orderId.text = "#${(orderBean.orderId).toString()}"
        (binding!! as TradingManagerClosePositionActivityBinding).tradingDirection
            .setTradeDirectionStyle(orderBean.orderType?.toIntOrNull())
        (binding!! as TradingManagerClosePositionActivityBinding).openPriceAndLots.text =
            "${orderBean.formatLots} at ${NumberFormatter.format(orderBean.digits ?: 2, (orderBean.realOpenPrice ?: "0").toString(), false)}"

        // The OrNull conversions leave a field null when its string is missing or not a number,
        // instead of throwing. A null orderId is also what getOrderDetail receives below.
        closeParam.orderId = orderBean.orderId?.toLongOrNull()
        closeParam.accountId = orderBean.accountId?.toLongOrNull()
        closeParam.stopLoss = orderBean.stopLoss?.toDoubleOrNull()
        closeParam.takeProfit = orderBean.takeProfit?.toDoubleOrNull()
        closeParam.price = orderBean.currentPrice?.toDouble()
        // Initial detail request, which leads to the first showOrderDetail call that fills in the
        // lots.
        presenterLazy.value.getOrderDetail(orderBean.orderId?.toLongOrNull())
        (binding!! as TradingManagerClosePositionActivityBinding).llConfirm.setOnClickListener {
            // Sends closeParam as it stands at the time of the tap.
            presenterLazy.value.tradeOrderClose(closeParam)
        }
        (binding!! as TradingManagerClosePositionActivityBinding).lotsView
            .valueChangeCallback = AuthenticationOpenView(this)
        (binding!! as TradingManagerClosePositionActivityBinding).tvLeft.setOnClickListener {
            finish()
        }
        // Value is the divisor applied to the position's lots (1 = close all)
        val map = mapOf<CT4TextView, Int>(
            (binding!! as TradingManagerClosePositionActivityBinding).volume14 to 4,
            (binding!! as TradingManagerClosePositionActivityBinding).volume13 to 3,
            (binding!! as TradingManagerClosePositionActivityBinding).volume12 to 2,
            (binding!! as TradingManagerClosePositionActivityBinding).volumeAll to 1
        )
        (binding!! as TradingManagerClosePositionActivityBinding).volumeAll.isSelected = true
        // Keeps exactly one chip selected; volumeAll starts selected. A click also fills in its
        // fraction of the position's lots, which the lots view hands on to closeParam.
        val clickListener = View.OnClickListener { clicked ->
            map.keys.forEach { it.isSelected = it == clicked }
            val lotsView = (binding!! as TradingManagerClosePositionActivityBinding).lotsView
            // While the total is unknown, a click only moves the selection.
            val total = lotsView.totalValue ?: return@OnClickListener
            // getValue can't miss, because only the map's keys carry this listener. Example: a
            // total of 0.9 with volume13, divisor 3, writes formatValue(0.3) into the field.
            lotsView.binding.etValue.setText(lotsView.formatValue(total / map.getValue(clicked as CT4TextView)))
        }

        map.keys.forEach { view: CT4TextView ->
            view.setOnClickListener(clickListener)
        }
        // Every account push fetches the detail again, so showOrderDetail runs repeatedly and
        // overwrites all fields but the lots each time; observe(this) ties the subscription to this activity's
        // lifecycle.
        LiveEventBusCore.get().with("PUSH_TRADE_ACCOUNT", Any::class.java).observe(this) {
            presenterLazy.value.getOrderDetail(orderBean.orderId?.toLongOrNull())
        }
    }

    /**
     * Runs on every detail response. Percent texts multiply the rate by 100, so a changeRate of
     * 0.0123 shows as 1.23% after formatting with digits, or with 2 digits when digits is absent.
     * The confirm button's background copies curPrice's text color, so that line has to run after
     * setProfitColor has colored curPrice from profitRate.
     */
    @SuppressLint("SetTextI18n")
    override fun showOrderDetail(bean: OrderDetailBean) {
        volumeStep = bean.volumeStep
        (binding!! as TradingManagerClosePositionActivityBinding).profitValue.text =
            NumberFormatter.format(bean.digits ?: 2, (bean.profit ?: "0").toString(), false)
        (binding!! as TradingManagerClosePositionActivityBinding).tvTimeDetail.text =
            bean.openTime?.let { TimeFormatter.format(it, TimeFormatter.pattern()) }
        (binding!! as TradingManagerClosePositionActivityBinding).tvCommissionDetail.text =
            NumberFormatter.format(bean.digits ?: 2, (bean.commissions ?: "0").toString(), false)
        (binding!! as TradingManagerClosePositionActivityBinding).tvSwapDetail.text =
            NumberFormatter.format(bean.digits ?: 2, (bean.swap ?: "0").toString(), false)
        (binding!! as TradingManagerClosePositionActivityBinding).lotsView
            .setTip(formattedString(R.string.trading_order_lots_last, 0.0))
        // Read before setRangeValues, so that whatever the range setup writes into the field can
        // be replaced by the earlier text. It is empty on the first response.
        val typed = (binding!! as TradingManagerClosePositionActivityBinding).lotsView.value
        (binding!! as TradingManagerClosePositionActivityBinding).lotsView
            .setRangeValues(bean.volumeStep?.toDouble(), bean.minVolume?.toDouble(), bean.ticket?.toDouble(), true)
        // The first detail fills in all the lots; a later one keeps the lots chosen or typed.
        if (typed.isNotEmpty()) (binding!! as TradingManagerClosePositionActivityBinding).lotsView.binding.etValue.setText(typed)
        (binding!! as TradingManagerClosePositionActivityBinding).curPrice.text =
            "${bean.currentPrice}(${NumberFormatter.format(bean.digits ?: 2, (bean.changeRate?.times(100.toBigDecimal())).toString(), false)}%)"
        (binding!! as TradingManagerClosePositionActivityBinding).subTitle.text = bean.symbolName
        (binding!! as TradingManagerClosePositionActivityBinding).tradingDirection
            .setTradeDirectionStyle(bean.orderType)
        (binding!! as TradingManagerClosePositionActivityBinding).currency.text = (bean.marginCurrency).toString()
        (binding!! as TradingManagerClosePositionActivityBinding).pointMsg.text =
            "${bean.profitDigits} points(${NumberFormatter.format(bean.digits ?: 2, (bean.profitRate?.times(100.toBigDecimal())).toString(), false)}%)"
        (binding!! as TradingManagerClosePositionActivityBinding).confirm.text =
            NumberFormatter.format(bean.digits ?: 2, (bean.currentPrice ?: "0").toString(), false)

        (binding!! as TradingManagerClosePositionActivityBinding).profitValue.setProfitColor((bean.profit).toString())
        (binding!! as TradingManagerClosePositionActivityBinding).currency.setProfitColor((bean.profit).toString())
        (binding!! as TradingManagerClosePositionActivityBinding).pointMsg.setProfitColor((bean.profitDigits).toString())
        (binding!! as TradingManagerClosePositionActivityBinding).curPrice.setProfitColor((bean.profitRate).toString())
        (binding!! as TradingManagerClosePositionActivityBinding).llConfirm.helper
            .setBackgroundColorNormal((binding!! as TradingManagerClosePositionActivityBinding).curPrice.currentTextColor)
    }

    /**
     * Marks the result with feedbackType 2 and posts it on PUSH_TRADE_ORDER, so subscribers hear
     * of the close before this screen finishes.
     */
    override fun onCloseSuccess(bean: OrderInfoBean) {
        bean.apply {
            feedbackType = 2
            LiveEventBusCore.get().with("PUSH_TRADE_ORDER", OrderInfoBean::class.java).post(this)
        }
        finish()
    }

    /**
     * A failure is shown in a new OrderInfoBean that has feedbackType 3 and carries only the
     * message. The screen stays open.
     */
    override fun showFeedbackDialog(msg: String) {
        OrderFeedbackBottomDialog(this, null).showFeedback(OrderInfoBean().apply {
            feedbackType = 3
            feedbackMessage = msg
        })
    }

    /**
     * The binding the base class inflates. Every binding!! cast in this class expects this type.
     */
    override fun createBinding(): TradingManagerClosePositionActivityBinding =
            TradingManagerClosePositionActivityBinding.inflate(layoutInflater)

}
