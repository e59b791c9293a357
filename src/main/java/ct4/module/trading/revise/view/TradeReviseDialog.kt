/*
 * Bottom sheet for revising an open position's stop loss, take profit and comment. reviseParam
 * starts from the order's values. Each edit of a price field asks the presenter for the expected
 * profit, which comes back through onTradeOrderProfit as a tip under that field. Symbol info from
 * the presenter re-applies the price precision with the symbol's digits. A finished change arrives
 * in onOrderInfo; it is reposted on PUSH_TRADE_ORDER and the sheet closes.
 */
package ct4.module.trading.revise.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.click.ClickDispatcher2
import app.click.ClickDispatcher3
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.PresenterLazy
import ct4.common.entity.trading.SymbolInfoBean
import ct4.common.entity.trading.TradeOrderChangeParam
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.entity.trading.TradeOrderProfitBean
import ct4.common.push.trade.OrderInfoBean
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.mvp.CT4BaseMVPBottomSheetDialog
import ct4.module.market.chart_h5.H5ChartEventObserver
import ct4.module.trading.R
import ct4.module.trading.databinding.TradingReviseDialogBinding
import ct4.module.trading.revise.presenter.TradeRevisePresenter
import format.NumberFormatter
import trade.view.TradeOrderView

/**
 * Sheet that changes an open position's stop loss, take profit and comment. The current price and
 * profit follow PUSH_TRADE_ACCOUNT.
 */
class TradeReviseDialog(val orderBean: TradeOrderInfoBean) :
    CT4BaseMVPBottomSheetDialog<TradingReviseDialogBinding>(), TradeOrderView {

    /** The position being revised; the same bean as [orderBean]. */
    val order: TradeOrderInfoBean
        get() = orderBean

    /**
     * Presenter tied to this dialog's ViewModel store; it is reached through presenter.value in
     * the callbacks below.
     */
    val presenter = PresenterLazy(
        TradeRevisePresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    /**
     * Change request seeded from the order's text fields. Text that does not parse leaves that
     * field null, for example a stop loss of "" gives null.
     */
    val reviseParam = TradeOrderChangeParam().apply {
        orderId = orderBean.orderId?.toLongOrNull()
        accountId = orderBean.accountId?.toLongOrNull()
        stopLoss = orderBean.stopLoss?.toDoubleOrNull()
        takeProfit = orderBean.takeProfit?.toDoubleOrNull()
        comment = orderBean.comment
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        TradingReviseDialogBinding.inflate(inflater, container, false)

    override fun initView(view: View) {
        val b = binding
        // With no digits on the order, prices show 2 decimals until onSymbolInfo supplies the
        // symbol's own.
        val digits = orderBean.digits ?: 2
        b.tvSymbol.text = orderBean.uniqueCode ?: orderBean.symbol
        b.tvOpenPrice.text = orderBean.formatOpenPrice
        // A missing current price shows as 0 at the order's precision.
        b.tvEndPrice.text = NumberFormatter.format(digits, (orderBean.currentPrice ?: "0").toString(), false)
        b.tvProfit.text = NumberFormatter.format(TradeAccountHelper.getDefaultDigits(), orderBean.profit ?: "0", true)
        b.tvCurrency.text = TradeAccountHelper.loadLastAccount()?.currency.orEmpty()
        val current = orderBean.currentPrice?.toDouble()
        // The third argument falls back to the current price when the order has no stop loss; the
        // take-profit line does the same.
        b.stopLossView.setPrecisionValue(reviseParam.stopLoss, digits, reviseParam.stopLoss ?: current)
        b.takeProfitView.setPrecisionValue(reviseParam.takeProfit, digits, reviseParam.takeProfit ?: current)
        // A parseable entry asks for the stop-loss profit, with the flag true. Text that is not a
        // number, such as an empty field, clears the tip instead.
        b.stopLossView.valueChangeCallback = {
            it.toDoubleOrNull()?.let { price -> presenter.value.calculateProfit(reviseParam.orderId, price, true) }
                ?: b.stopLossView.setTip(null)
        }
        b.takeProfitView.valueChangeCallback = {
            it.toDoubleOrNull()?.let { price -> presenter.value.calculateProfit(reviseParam.orderId, price, false) }
                ?: b.takeProfitView.setTip(null)
        }
        b.etRemark.setText(orderBean.comment.orEmpty())
        b.ivChart.setOnClickListener(ClickDispatcher2(this, 18))
        b.stvConfirm.setOnClickListener(ClickDispatcher3(this, 18))
        b.ivClose.setOnClickListener { dismiss() }
        b.layoutContent.viewTreeObserver.addOnGlobalLayoutListener(TradeReviseDialogLayoutListener(this))
        // Observed with the view's lifecycle owner, so price and profit updates stop once the view
        // is destroyed.
        LiveEventBus.get<Any?>("PUSH_TRADE_ACCOUNT").observe(viewLifecycleOwner, H5ChartEventObserver(this, 6))
        // Without a symbol id no symbol info is requested and the initial precision stays.
        orderBean.symbolId?.let { presenter.value.getSymbolInfo(it) }
    }

    /**
     * autoBuild mirrors the flag passed to calculateProfit: true fills the stop-loss tip, false
     * fills the take-profit tip.
     */
    override fun onTradeOrderProfit(bean: TradeOrderProfitBean, autoBuild: Boolean) {
        // A negative profit picks the loss text, while zero or missing picks the winning text. For
        // example, -12.5 formats with the account's default digits inside the loss string.
        val text = getString(
            if ((bean.profit?.signum() ?: 0) < 0) R.string.trading_order_feauture_takeLoss else R.string.trading_order_feauture_winning,
            NumberFormatter.format(TradeAccountHelper.getDefaultDigits(), bean.profit?.toPlainString() ?: "0", true)
        )
        if (autoBuild) binding.stopLossView.setTip(text) else binding.takeProfitView.setTip(text)
    }

    override fun onError(reason: String) {
        showToast(reason)
    }

    override fun onSymbolInfo(info: SymbolInfoBean) {
        info.digits?.let { digits ->
            val current = orderBean.currentPrice?.toDouble()
            binding.stopLossView.setPrecisionValue(reviseParam.stopLoss, digits, reviseParam.stopLoss ?: current)
            binding.takeProfitView.setPrecisionValue(reviseParam.takeProfit, digits, reviseParam.takeProfit ?: current)
        }
    }

    override fun onOrderInfo(info: OrderInfoBean) {
        // The order is tagged with feedback type 7 before it is reposted.
        info.feedbackType = 7
        LiveEventBus.get<OrderInfoBean>("PUSH_TRADE_ORDER").post(info)
        dismiss()
    }
}
