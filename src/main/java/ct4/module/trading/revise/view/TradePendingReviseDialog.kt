/*
 * Shows a bottom sheet for changing a pending order's price, stop loss, take profit, comment and
 * expiration, or for cancelling the order. onViewCreated copies the order into changeParam, fills
 * the views and wires the listeners. Stop-loss and take-profit edits ask the presenter for a
 * profit figure, which comes back in onTradeOrderProfit, and the symbol request fills the
 * expiration choices in onSymbolInfo. Confirm writes the fields back into changeParam and passes
 * it to reviseOrder; success in onOrderInfo and failure in onError both post an OrderInfoBean on
 * "PUSH_TRADE_ORDER" and dismiss the dialog.
 */
package ct4.module.trading.revise.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.jeremyliao.liveeventbus.LiveEventBus

import ct4.base.mvp.PresenterLazy
import ct4.common.entity.trading.SymbolInfoBean
import ct4.common.entity.trading.TradeOrderChangeParam
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.entity.trading.TradeOrderProfitBean
import ct4.common.push.market.MarketSubscribeManager
import ct4.common.push.trade.OrderInfoBean
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.mvp.CT4BaseMVPBottomSheetDialog
import ct4.lib.ui.ui_helper.up
import ct4.module.market.detail_h5.MarketDetailObserver
import ct4.module.trading.R
import ct4.module.trading.databinding.TradingPendingReviseDialogBinding
import ct4.module.trading.positions.positionslist.PendingOrderListFragment.ChangeOrderAction
import ct4.module.trading.revise.presenter.TradeRevisePresenter
import app.support.AppUtils
import app.format.TimeLabels
import format.TimeFormatter
import format.formatChange
import format.toNumberFormat
import trade.view.TradeOrderView
import util.toHashSet

/**
 * 修改挂单弹窗
 */
class TradePendingReviseDialog(val orderBean: TradeOrderInfoBean, val listener: ChangeOrderAction?) :
  CT4BaseMVPBottomSheetDialog<TradingPendingReviseDialogBinding>(), TradeOrderView {
  private val chartHolder = ChartHolder(this)
  /**
   * Every presenter call here goes through presenter.value, and the TradeOrderView overrides below
   * receive its results.
   */
  val presenter = PresenterLazy(TradeRevisePresenter::class, this, BreakLotsCallback(chartHolder), DefaultViewModelFactoryProvider(chartHolder, this))
  private val bind get() = binding!! as TradingPendingReviseDialogBinding
  /**
   * Starts as a copy of the order, is changed by the expiration picker and is overwritten from the
   * fields on confirm.
   */
  val changeParam = TradeOrderChangeParam()
  /**
   * Passed to reviseOrder; it is true for types 1, 3 and 5, which this dialog labels Sell, Sell
   * Limit and Sell Stop.
   */
  var isStopOrderType = false
  /**
   * Position in expirationOptions. It stays 0 until onSymbolInfo finds the choice that matches the
   * order's expirationType.
   */
  var expirationIndex = 0
  /**
   * Stays empty until onSymbolInfo fills it, so a picker opened earlier lists nothing.
   */
  var expirationOptions = ArrayList<String>()

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TradingPendingReviseDialogBinding {
    return TradingPendingReviseDialogBinding.inflate(LayoutInflater.from(context), container, false)
  }

  override fun onViewCreated(view: View) {
    // 填数据
    changeParam.orderId = orderBean.orderId?.toLongOrNull()
    changeParam.accountId = orderBean.accountId?.toLongOrNull()
    changeParam.stopLoss = orderBean.stopLoss?.toDoubleOrNull()
    changeParam.takeProfit = orderBean.takeProfit?.toDoubleOrNull()
    changeParam.comment = orderBean.comment
    changeParam.expirationType = orderBean.expirationType
    changeParam.expiration = orderBean.expiration?.toString()
    changeParam.pendingPrice = orderBean.realOpenPrice?.toDouble()
    val stopPrice = orderBean.stopLoss?.toDoubleOrNull()
    val takePrice = orderBean.takeProfit?.toDoubleOrNull()
    val type = orderBean.orderType?.toIntOrNull()
    // Missing digits default to 2, and that count formats every price and change in this dialog.
    val digits: Int = orderBean.digits ?: 2
    val openPrice: Double = orderBean.realOpenPrice?.toDouble() ?: 0.0
    val currentPrice: Double? = orderBean.currentPrice?.toDouble()
    val rate = orderBean.changeRate ?: 0.0
    // 初始化View状态
    isStopOrderType = type in listOf(1, 3, 5)
    bind.tvTitle.text = orderBean.uniqueCode
    bind.tvSubTitle.text = orderBean.symbol
    bind.tvDirection.setTradeDirectionStyle(type)
    // This label names only types 0 to 5 and leaves others blank; tvType below covers 0 to 24 and
    // shows nothing for a null type.
    bind.tvDirection.text = when (type) {
      0 -> "Buy"
      1 -> "Sell"
      2 -> "Buy Limit"
      3 -> "Sell Limit"
      4 -> "Buy Stop"
      5 -> "Sell Stop"
      else -> ""
    }
    bind.tvLots.setTradeDirectionStyle(type)
    bind.tvLots.text = orderBean.formatLots
    if (currentPrice != null) {
      bind.tvMarketPrice.text = currentPrice.toString().toNumberFormat(digits)
    }
    // 赋值涨跌
    if (rate != 0.0) {
      bind.tvMarketPrice.up(rate.toString())
      bind.tvMarketChange.text = rate.toString().formatChange(digits, true)
      bind.tvMarketChange.up(rate.toString())
    }
    bind.tvTime.text = if (orderBean.createTime == null) {
      "- -"
    } else {
      TimeFormatter.format(orderBean.createTime!!, TimeFormatter.defaultPattern())
    }
    bind.tvOrderId.text = orderBean.orderId
    bind.tvType.text = when (type) {
      null -> null
      0 -> "Buy"
      1 -> "Sell"
      2 -> "Buy Limit"
      3 -> "Sell Limit"
      4 -> "Buy Stop"
      5 -> "Sell Stop"
      6 -> "Balance"
      7 -> "Credit"
      8 -> "Buy Stop Limit"
      9 -> "Sell Stop Limit"
      10 -> "CLOSE BY"
      11 -> "Charge"
      12 -> "Correction"
      13 -> "Bonus"
      14 -> "Commission"
      15 -> "Commission(Daily)"
      16 -> "Commission(Monthly)"
      17 -> "Commission(Agent Daily)"
      18 -> "Commission(Monthly Agent)"
      19 -> "Interest"
      20 -> "Buy Canceled"
      21 -> "Sell Canceled"
      22 -> "Dividend"
      23 -> "Dividend Franked"
      24 -> "Taxes"
      else -> ""
    }
    bind.pendingView.title = getString(R.string.trading_order_pending_price)
    // The placeholder 10 is replaced by the symbol's stopsLevel once onSymbolInfo runs.
    bind.pendingView.setTip(getString(R.string.trading_order_pending_tip, 10))
    bind.stopLossView.title = getString(R.string.trading_history_stop_loss)
    bind.takeProfitView.title = getString(R.string.trading_history_take_profit)
    bind.etRemark.setText(orderBean.comment ?: "")
    bind.pendingView.setPrecisionValue(openPrice, digits, openPrice)
    // An order without a stop loss passes the current market price as the third argument instead.
    bind.stopLossView.setPrecisionValue(stopPrice, digits, stopPrice ?: currentPrice)
    // A parseable price asks the presenter for the profit at that price, flagged as a stop loss;
    // an unparseable or blank value clears the tip.
    bind.stopLossView.valueChangeCallback = {
      it.toDoubleOrNull()?.also { price ->
        presenter.value.calculateProfit(changeParam.orderId, price, true)
      } ?: run {
        bind.stopLossView.setTip(null)
      }
    }
    bind.takeProfitView.setPrecisionValue(takePrice, digits, takePrice ?: currentPrice)
    bind.takeProfitView.valueChangeCallback = {
      it.toDoubleOrNull()?.also { price ->
        presenter.value.calculateProfit(changeParam.orderId, price, false)
      } ?: run {
        bind.takeProfitView.setTip(null)
      }
    }
    // 点击
    bind.tvExpirationSelect.text = TimeLabels.labelFor(changeParam.expiration, changeParam.expirationType)
    // Picking the current index does nothing. Index 1 stores the custom key and any other index
    // stores the GTC key, which the confirm handler turns into a type. For example, options
    // ["GTC", set time] with index 1 picked are sent as type 8.
    bind.tvExpirationSelect.setOnClickListener {
      if (context == null) return@setOnClickListener
      PopExpirationList(context!!, expirationIndex, expirationOptions) {
        if (it == expirationIndex) return@PopExpirationList
        expirationIndex = it
        bind.tvExpirationSelect.text = expirationOptions[expirationIndex]
        changeParam.expiration = when (expirationIndex) {
          1 -> TimeLabels.KEY_EXPIRATION_CUSTOM
          else -> TimeLabels.KEY_EXPIRATION_GTC
        }
      }
    }
    bind.ivChart.setOnClickListener {
      // Opens the K-line page for this order's symbol and period.
      CT4WebActivity.openKlineActivity(orderBean.symbolId, orderBean.period)
    }
    bind.ivOrderDelete.setOnClickListener {
      // cancelOrder runs only when the user taps the yes button of this confirmation.
      ConfirmDialogFragment.Builder(parentFragmentManager)
        .setContent(getString(R.string.trading_request_cancel_order_tip))
        .setTitle(getString(R.string.trading_order_cancel))
        .setRightText(getString(R.string.common_yes))
        .setRightClickListener {
          presenter.value.cancelOrder(changeParam.orderId)
        }
        .setTopBarColor(AppUtils.getColorById(R.color.trading_change_order_top_bg))
        .build()
        .show(context)
    }
    bind.stvConfirm.setOnClickListener {
      // Nothing in this dialog sets loading back to false; both result callbacks dismiss the
      // dialog instead.
      bind.stvConfirm.setLoading(true)
      // The prices and the comment as the fields hold them now (blank or non-numeric: none).
      changeParam.pendingPrice = bind.pendingView.value.toDoubleOrNull()
      changeParam.stopLoss = bind.stopLossView.value.toDoubleOrNull()
      changeParam.takeProfit = bind.takeProfitView.value.toDoubleOrNull()
      changeParam.comment = bind.etRemark.text.toString()
      // Read once before the when, so the custom branch and the fallback branch use the same time.
      val expirationTime = TimeLabels.getExpirationTime()
      // A picked choice is held as its key: GTC is sent as type 1, the set time as type 8 with
      // getExpirationTime's result at click time. Otherwise the order's own value is sent, or that
      // result when it has none.
      when (changeParam.expiration) {
        TimeLabels.KEY_EXPIRATION_GTC -> { changeParam.expirationType = 1; changeParam.expiration = null }
        TimeLabels.KEY_EXPIRATION_CUSTOM -> { changeParam.expirationType = 8; changeParam.expiration = expirationTime?.toString() }
        else -> changeParam.expiration = changeParam.expiration ?: expirationTime?.toString()
      }
      // The presenter gets the whole edited changeParam together with the sell flag.
      presenter.value.reviseOrder(changeParam, isStopOrderType)
    }
    // 行情推送监听
    orderBean.symbolId?.let { MarketSubscribeManager.subscribe(it.toHashSet()) }
    LiveEventBus.get<Any>("PUSH_MARKET").observe(viewLifecycleOwner, MarketDetailObserver(this, 9))
    // The answer arrives in onSymbolInfo, which sets the pending tip and the expiration choices.
    presenter.value.getSymbolInfo(orderBean.symbolId ?: "")
  }

  /**
   * 修改加点减点价格后拿到的赚钱值
   */
  override fun onTradeOrderProfit(orderProfit: TradeOrderProfitBean, isSL: Boolean) {
    // A null profit leaves the current tip unchanged.
    if (orderProfit.profit == null) return
    // Uses the account's default digit count, not the symbol's digits.
    val profitStr = orderProfit.profit.toString().toNumberFormat(TradeAccountHelper.getDefaultDigits())
    if (isSL) {
      bind.stopLossView.setTip(getString(R.string.trading_order_feauture_takeLoss, profitStr))
    } else {
      bind.takeProfitView.setTip(getString(R.string.trading_order_feauture_winning, profitStr))
    }
  }

  /**
   * 修改下单品种特征
   */
  override fun onSymbolInfo(symbolInfo: SymbolInfoBean) {
    bind.pendingView.setTip(getString(R.string.trading_order_pending_tip, symbolInfo.stopsLevel))
    // 构造过期类型
    expirationOptions = arrayListOf()
    val customOptions = ArrayList<Int>()
    symbolInfo.expirationType?.also {
      if (it and 1 == 1) {
        expirationOptions.add("GTC")
        customOptions.add(1)
      }
      if (it and 8 == 8) {
        expirationOptions.add(getString(R.string.trading_order_setting_time))
        customOptions.add(8)
      }
    }
    // The expiration row is hidden when the bits are null or neither bit is set.
    bind.llExpiration.visibility = if (expirationOptions.isEmpty()) View.GONE else View.VISIBLE
    // 过期类型相等才是选中
    for ((index, value) in customOptions.withIndex()) {
      if (value == orderBean.expirationType) {
        expirationIndex = index
      }
    }
  }

  /**
   * 拿到 订单信息回报
   */
  override fun onOrderInfo(orderInfoReport: OrderInfoBean) {
    // Both outcomes go out on the same PUSH_TRADE_ORDER channel and are told apart by feedbackType
    // (8 here, 16 in onError). The dialog then closes.
    orderInfoReport.feedbackType = 8
    LiveEventBus.get<OrderInfoBean>("PUSH_TRADE_ORDER").post(orderInfoReport)
    dismiss()
  }

  /**
   * 拿到 失败
   */
  override fun onError(error: String) {
    // A new bean that carries only the feedback type and the error text.
    val pushBean = OrderInfoBean()
    pushBean.feedbackType = 16
    pushBean.feedbackMessage = error
    LiveEventBus.get<OrderInfoBean>("PUSH_TRADE_ORDER").post(pushBean)
    dismiss()
  }
}
