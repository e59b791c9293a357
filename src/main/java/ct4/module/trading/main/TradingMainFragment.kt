/*
 * Hosts the trading tab: a two-page pager switched only through the tab strip, and one
 * pull-to-refresh gated by login and by the flag in the activity-scoped TradingMainViewModel. A
 * pull posts the current page index on the event bus.
 */
package ct4.module.trading.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.common.user.UserSession
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.ViewPager2Adapter
import ct4.module.main.home.ViewUpdateObserver
import ct4.module.market.watchlist.FragmentChangeObserver
import ct4.module.trading.R
import ct4.module.trading.account.TradingAccountFragment
import ct4.module.trading.analysis.TradingAnalysisFragment
import ct4.module.trading.databinding.TradingMainFragmentBinding

/**
 * The trading tab: the account page (summary, positions, history) and the analysis page, under
 * one pull-to-refresh that posts TRADING_REFRESH_EVENT. Order results pushed on PUSH_TRADE_ORDER
 * show as a feedback sheet.
 */
class TradingMainFragment : CT4BaseMVPFragment<TradingMainFragmentBinding>() {

    /**
     * Scoped to the activity, so pages in the same activity share this instance and its refresh
     * flag.
     */
    private val viewModel: TradingMainViewModel by activityViewModels()

    /**
     * Both pages are built once per fragment instance and handed to the pager adapter; the first
     * read of analysisFragment also builds them.
     */
    private val pages: List<Fragment> by lazy { listOf(TradingAccountFragment(), TradingAnalysisFragment()) }

    /** The analysis page, once the pager has created it. */
    val analysisFragment: Lazy<TradingAnalysisFragment?> = lazy {
        pages.filterIsInstance<TradingAnalysisFragment>().firstOrNull()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): TradingMainFragmentBinding =
        TradingMainFragmentBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tradingPager.adapter = ViewPager2Adapter(this, pages)
        binding.tradingPager.isUserInputEnabled = false
        binding.tradingTab.setup(
            listOf(getString(R.string.trading_common_account), getString(R.string.trading_common_analysis)),
            binding.tradingPager
        )
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setEnableRefresh(UserSession.isLoggedIn())
        binding.refreshLayout.setOnRefreshListener {
            // The payload is the current page index: 0 for the account page and 1 for analysis.
            LiveEventBus.get<Int>("TRADING_REFRESH_EVENT").post(binding.tradingPager.currentItem)
            // The indicator closes after 500 ms, whatever the pages do with the event.
            it.finishRefresh(500)
        }
        // Refresh is on only when the flag is true and a user is logged in.
        viewModel.refreshEnable.observe(viewLifecycleOwner) { enable ->
            binding.refreshLayout.setEnableRefresh(enable && UserSession.isLoggedIn())
        }
        LiveEventBus.get<Boolean>("LOGIN_STATUS_CHANGE").observe(viewLifecycleOwner, FragmentChangeObserver(this, 1))
        LiveEventBus.get<Any?>("PUSH_TRADE_ORDER").observe(viewLifecycleOwner, ViewUpdateObserver(this, 3))
    }

    /**
     * A touch outside the order feedback sheet goes on to this page.
     */
    class MotionEventDispatcher(private val fragment: TradingMainFragment) : (MotionEvent) -> Unit {
        override fun invoke(event: MotionEvent) {
            // The event goes to the activity's dispatchTouchEvent, so it runs through the whole
            // window's touch handling; nothing happens once the fragment is detached.
            fragment.activity?.dispatchTouchEvent(event)
        }
    }
}
