package ct4.module.trading.positions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.listener2.SwitchClickListener
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.ViewPager2Adapter
import ct4.module.market.market.list.ListChangeObserver
import ct4.module.trading.R
import ct4.module.trading.databinding.TradingMainPositionsFragmentBinding
import ct4.module.trading.positions.positionslist.MarketOrderListFragment
import ct4.module.trading.positions.positionslist.PendingOrderListFragment

/**
 * Positions page of the trading tab: open positions and pending orders, with a "more" sheet to
 * close or cancel several at once. The sheet is offered only for accounts that can trade and while
 * the page shown has orders.
 */
class TradingPositionsFragment : CT4BaseMVPFragment<TradingMainPositionsFragmentBinding>() {

    /** Choices of the "more" sheet on the positions page: close all, the profitable, the losing. */
    val firstTabButtons: List<String> by lazy {
        listOf(
            getString(R.string.trading_order_close_all),
            getString(R.string.trading_order_close_profit),
            getString(R.string.trading_order_close_loss)
        )
    }

    /** Choices on the pending-orders page: cancel all, the stop, the limit orders. */
    val otherTabButtons: List<String> by lazy {
        listOf(
            getString(R.string.trading_order_cancel_pending_all),
            getString(R.string.trading_order_cancel_pending_stop),
            getString(R.string.trading_order_cancel_pending_limit)
        )
    }

    private var hasOrders = false

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TradingMainPositionsFragmentBinding =
        TradingMainPositionsFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pages = listOf<Fragment>(MarketOrderListFragment(), PendingOrderListFragment())
        binding.tradingPager.adapter = ViewPager2Adapter(this, pages)
        binding.positionsNavigator.setup(
            listOf(getString(R.string.trading_common_positions), getString(R.string.trading_order_pending)),
            binding.tradingPager
        )
        binding.ivMore.setOnClickListener(SwitchClickListener(this, 14))
        LiveEventBus.get<Any>("TRADE_ACCOUNT_CHANGE").observe(viewLifecycleOwner, ListChangeObserver(this, 3))
        updateMore()
    }

    /** The page shown has (true) or has no orders; the "more" entry follows. */
    fun setHasOrders(hasOrders: Boolean) {
        this.hasOrders = hasOrders
        if (view != null) updateMore()
    }

    private fun updateMore() {
        val canTrade = ct4.common.user.TradeAccountHelper.loadLastAccount()?.isCreate == true
        binding.ivMore.visibility = if (canTrade && hasOrders) View.VISIBLE else View.GONE
    }
}
