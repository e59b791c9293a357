/*
 * Shows pending trade orders as list rows, binding each TradeOrderInfoBean into a
 * TradingMainPositionItemPendingBinding. Orders that arrive as OrderInfoBean are converted by
 * addOrder and appended only when their orderId is not already listed. bindItem fills the row's
 * text, passes the order's digits (or 2) to NumberFormatter for prices, and wires the delete,
 * change, container and expand views to dispatch listeners that carry numeric codes. The delete
 * and change buttons show only while the last loaded trade account has isCreate set. The owning
 * fragment sets loadMoreListener and itemListener.
 */
package ct4.module.trading.positions.positionslist

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.callback.ClickDispatcher2
import com.evretra.bls.market.choicenewsdetail.view.ClickDispatchListener
import com.evretra.bls.market.detail.comment.adapter.CommentActionClickListener2
import com.evretra.bls.market.detail.comment.adapter.NewsItemClickListener
import com.evretra.bls.news.evritro.view.CallbackDelegate
import com.galvenia.common.utils.ResourceUtils
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.push.trade.OrderInfoBean
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.module.trading.databinding.TradingMainPositionItemPendingBinding
import format.NumberFormatter
import format.TimeFormatter
import views.ViewUtils2

/**
 * @description 待处理单列表
 *
 */
class PendingOrderListAdapter : BindingQuickAdapter<TradeOrderInfoBean, TradingMainPositionItemPendingBinding>() {
    /**
     * The fragment's load-more handler calls this with ?.invoke(), so while it is null, load-more
     * does nothing.
     */
    var loadMoreListener: (() -> Unit)? = null
    var itemListener: CallbackDelegate? = null

    // 列表中不存在该订单时添加
    @Synchronized
    fun addOrder(infoBean: OrderInfoBean) {
        // This is a linear search by orderId, so a push for an order that is already listed is
        // ignored and no duplicate row appears. @Synchronized serializes concurrent calls on this
        // adapter.
        val index = items.indexOfFirst { it.orderId == infoBean.orderId }
        if (index < 0) {
            val bean = TradeOrderInfoBean()
            bean.symbol = infoBean.symbolId
            bean.uniqueCode = infoBean.uniqueCode
            // orderType, takeProfit and stopLoss are stored through toString(). openTime and
            // expiration go through toLongOrNull, so a non-numeric expiration becomes null and the
            // row later shows GTC.
            bean.orderType = infoBean.orderType.toString()
            bean.ticket = infoBean.ticket
            bean.realOpenPrice = infoBean.realOpenPrice
            bean.currentPrice = infoBean.currentPrice
            bean.openTime = infoBean.openTime?.toLongOrNull()
            bean.takeProfit = infoBean.takeProfit.toString()
            bean.stopLoss = infoBean.stopLoss.toString()
            bean.expirationType = infoBean.expirationType
            bean.expiration = infoBean.expiration?.toLongOrNull()
            bean.comment = infoBean.comment
            bean.orderId = infoBean.orderId
            bean.digits = infoBean.digits
            add(bean)
        }
    }

    override fun onCreateViewBinding(parent: ViewGroup): TradingMainPositionItemPendingBinding {
        val binding = TradingMainPositionItemPendingBinding.inflate(LayoutInflater.from(context), parent, false)
        return binding
    }

    override fun bindItem(
        holder: BindingViewHolder<TradingMainPositionItemPendingBinding>,
        position: Int,
        item: TradeOrderInfoBean,
        payloads: MutableList<Any>
    ) {

        val bean = item
        val itemBind = holder.binding

        itemBind.stockName.text = bean.uniqueCode
        // A null or non-numeric orderType gives null and falls to the blank label. Only codes 0 to
        // 5 get a direction text.
        when (bean.orderType?.toIntOrNull()) {
            0 -> itemBind.tradeDirection.text = "Buy"
            1 -> itemBind.tradeDirection.text = "Sell"
            2 -> itemBind.tradeDirection.text = "Buy Limit"
            3 -> itemBind.tradeDirection.text = "Sell Limit"
            4 -> itemBind.tradeDirection.text = "Buy Stop"
            5 -> itemBind.tradeDirection.text = "Sell Stop"
            else -> itemBind.tradeDirection.text = ""
        }
        itemBind.tradeDirection.setTextColor(ResourceUtils.getColor(ct4.module.trading.R.color.font_c2))
        itemBind.volumeValue.text = bean.formatLots

        // A null realOpenPrice is formatted as "0", and a null digits is replaced by 2 before it
        // is passed to NumberFormatter.
        itemBind.openPrice.text = "at ${
            NumberFormatter.format(
                bean.digits ?: 2,
                (bean.realOpenPrice ?: "0").toString(),
                false
            )
        }"
        itemBind.endPrice.visibility = View.GONE
        itemBind.iconDirection.visibility = View.GONE
        // An order without an expiration shows GTC instead of a date.
        if (null != bean.expiration) {
            itemBind.time.text = TimeFormatter.format(bean.expiration!!,
                TimeFormatter.currentZone()
            )
        } else {
            itemBind.time.text = "GTC"
        }

        // createTime is not set by addOrder, so rows added from pushes show "- -" here.
        if (null != bean.createTime) {
            itemBind.openingTime.text = TimeFormatter.format(bean.createTime!!,
                TimeFormatter.currentZone()
            )
        } else {
            itemBind.openingTime.text = "- -"
        }

        itemBind.orderId.text = bean.orderId.toString()

        // 手续费
        itemBind.handlingFee.setValue(when{ bean.expiration == null -> "--"; else ->TimeFormatter.format(bean.expiration!!,
            TimeFormatter.currentZone()
        ) })
        // The value is "--" only when takeProfit is null. Orders added through addOrder always
        // have a string here, because of toString().
        itemBind.takeProfit.setValue(when{
            bean.takeProfit == null -> "--"; else ->
            NumberFormatter.format(bean.digits ?: 2,bean.takeProfit.toString(),false) })

        itemBind.stopLoss.setValue(when{
            bean.stopLoss == null -> "--"; else ->
            NumberFormatter.format(bean.digits ?: 2,bean.stopLoss.toString(),false) })

        // This field shows the open price, formatted the same way as openPrice above.
        itemBind.inventoryFee.setValue(NumberFormatter.format(bean.digits ?: 2,(bean.realOpenPrice ?: "0").toString(),false))
        itemBind.remarkDetail.text = bean.comment

        itemBind.tvDelOrder.apply {
            ViewUtils2.debounce(this)
            // A delete click is dispatched with code 4, together with this adapter and the row's
            // bean.
            setOnClickListener( NewsItemClickListener(4, this@PendingOrderListAdapter,bean)  )
        }

        // 修改委托单
        itemBind.tvChangeOrder.apply {
            ViewUtils2.debounce(this)
            // A change click is dispatched with code 6, together with this adapter and the row's
            // bean.
            setOnClickListener( CommentActionClickListener2( 6 , this@PendingOrderListAdapter,bean ) )


        }

        // Visibility is re-read on every bind. The fragment's PUSH_TRADE_ACCOUNT observer rebinds
        // every row, so an account change reaches the rows already on screen.
        itemBind.tvDelOrder.visibility = if(TradeAccountHelper.loadLastAccount()?.isCreate == true){View.VISIBLE} else {View.GONE}
        itemBind.tvChangeOrder.visibility =  if(TradeAccountHelper.loadLastAccount()?.isCreate == true){View.VISIBLE} else {View.GONE}

        // 打开更多信息
        itemBind.clContains.setOnClickListener(ClickDispatcher2(holder, 20))
        // The expand view dispatches code 14 with the holder, and the container above dispatches
        // code 20.
        itemBind.expandGroup.setOnClickListener(ClickDispatchListener(holder, 14))

    }
}
