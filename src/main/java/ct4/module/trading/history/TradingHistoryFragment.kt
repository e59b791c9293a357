/*
 * Hosts a two-page history screen. A ViewPager2 holds the transaction record list and the deposit
 * and withdrawal list, and a custom tab bar is bound to it. createBinding supplies the layout
 * binding. initView then casts that binding to build the pages, attach the adapter and wire the
 * tabs, so the layout must hold both historyPager and positionsNavigator.
 */
package ct4.module.trading.history

import android.view.LayoutInflater
import android.view.ViewGroup
import density.DensityUtil
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import ct4.lib.ui.R.color
import ct4.lib.ui.R.drawable
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.CT4TabLayout
import ct4.lib.ui.widget.ViewPager2Adapter
import ct4.module.trading.R.string
import ct4.module.trading.databinding.TradingMainHistoryFragmentBinding
import ct4.module.trading.history.deposite.DepositListFragment
import ct4.module.trading.history.historylist.HistoryListFragment
import android.view.View

/**
 * 历史订单
 */
class TradingHistoryFragment : CT4BaseMVPFragment<ViewBinding>() {


    /**
     * Inflates without attaching to the container. initView casts binding back to
     * TradingMainHistoryFragmentBinding, so the type returned here must not change.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): ViewBinding =
        TradingMainHistoryFragmentBinding.inflate(inflater, container, false)


    /**
     * Selected and unselected tabs share one background and the 14f font size, so only the font
     * colour marks the active tab. Paddings are given in dp and converted to pixels.
     */
    override fun initView(view: View) {
        // Page order must match the titles array: index 0 is the transaction record list and index
        // 1 is deposits and withdrawals.
        val fragments = arrayListOf<Fragment>(
            HistoryListFragment(),
            DepositListFragment()
        )
        (binding as TradingMainHistoryFragmentBinding).historyPager.adapter =
            ViewPager2Adapter(this, fragments)

        (binding as TradingMainHistoryFragmentBinding).positionsNavigator.setupWithViewPager(
            titles = arrayOf(
                getString(string.trading_history_transaction_record),
                getString(string.trading_analysis_deposit_withdraw)
            ),
            viewPager = (binding as TradingMainHistoryFragmentBinding).historyPager,
            CT4TabLayout.TabConfig(
                fontSelected = color.font_c1,
                fontUnselected = color.font_c2,
                backgroundSelected = drawable.trading_shape_tab_unselect,
                backgroundUnselected = drawable.trading_shape_tab_unselect,
                fontSizeUnselected = 14f,
                fontSizeSelected = 14f,
                paddingLeft = DensityUtil.dp2px(12f),
                paddingRight = DensityUtil.dp2px(12f),
                paddingTop = DensityUtil.dp2px(4f),
                paddingBottom = DensityUtil.dp2px(4f)
            )
        )
    }
}
