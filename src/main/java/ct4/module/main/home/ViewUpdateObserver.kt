/*
 * Dispatches a LiveData emission by the integer type given at construction, casting the target to
 * the screen that type expects. Type 0 returns the home pager to the tab recorded in
 * HomeActivity.defaultTab. Type 1 fills the market page's account panel from a
 * TradeAccountInfoBean. Type 2 refreshes the watchlist's push subscription. Every other type shows
 * an order feedback dialog on the trading page. Each branch runs on the observer's delivery thread
 * and touches views directly.
 */
package ct4.module.main.home

import android.graphics.Color
import android.view.View
import androidx.lifecycle.Observer
import ct4.common.entity.account.TradeAccountInfoBean
import ct4.common.push.trade.OrderInfoBean
import ct4.lib.ui.manager.feedback.OrderFeedbackBottomDialog
import ct4.module.market.MarketMainFragment
import ct4.module.market.R
import ct4.module.market.watchlist.WatchlistMainFragment
import ct4.module.trading.main.TradingMainFragment
import views.ViewUtils2.getString as resString

class ViewUpdateObserver(val target: Any, val type: Int) : Observer<Any?> {

    override fun onChanged(it: Any?) {
        when (type) {
            0 -> {
                // 根据类型切换到记录的 tab
                (target as HomeActivity).run {
                    // -1 means no tab is recorded, so the pager stays where it is.
                    if (HomeActivity.defaultTab != -1) {
                        binding.fragmentContainer.setCurrentItem(HomeActivity.defaultTab, false)
                    }
                }
            }

            1 -> {
                // 更新市场页面的账户展示内容
                (target as MarketMainFragment).run {
                    binding.vAssets.run {
                        // The cast also smart-casts it for the lines below, so they read account
                        // fields directly. Any other emitted type throws here.
                        tradeAccountInfo = it as TradeAccountInfoBean
                        binding.tvAccount.text = "${it.accountNum}"
                        // A null or empty account type hides the label entirely instead of showing
                        // blank text.
                        if (it.accountType.isNullOrEmpty()) {
                            binding.tvAccountType.visibility = View.GONE
                        } else {
                            binding.tvAccountType.visibility = View.VISIBLE
                            binding.tvAccountType.text = it.accountType
                        }
                        // 只读账户，非创建用户
                        binding.tvAccountRead.visibility = if (it.isCreate == true) View.GONE else View.VISIBLE

                        // A null currency clears the unit text instead of leaving the previous
                        // account's unit.
                        binding.tvUnit.text = it.currency ?: ""
                        // 1 and 3 get their own tag text and colours. Any other value, including
                        // null, falls back to the demo label.
                        when (it.isReal) {
                            1 -> {
                                binding.tvAccountTag.text = resString(R.string.common_account_real, this)
                                binding.tvAccountTag.setTextColor(Color.parseColor("#FF00A480"))
                                binding.tvAccountTag.helper
                                    .setBackgroundColorNormal(Color.parseColor("#1A00A480"))
                            }

                            3 -> {
                                binding.tvAccountTag.text = resString(R.string.mine_contest, this)
                                binding.tvAccountTag.setTextColor(Color.parseColor("#FFDEAA0D"))
                                binding.tvAccountTag.helper
                                    .setBackgroundColorNormal(Color.parseColor("#26F0BE0B"))
                            }

                            else -> {
                                binding.tvAccountTag.text = resString(R.string.common_account_demo, this)
                                binding.tvAccountTag.setTextColor(Color.parseColor("#FF1677FF"))
                                binding.tvAccountTag.helper
                                    .setBackgroundColorNormal(Color.parseColor("#1A1677FF"))
                            }
                        }
                    }
                }
            }

            // The emitted value is ignored. Only the fact that something changed triggers the
            // refresh.
            2 -> {
                (target as WatchlistMainFragment).refreshPushSubscription()
            }

            else -> {
                // 展示订单反馈弹窗
                val model = it as OrderInfoBean?
                with(target as TradingMainFragment) {
                    // A fragment with no attached activity shows no dialog, and the emission is
                    // dropped.
                    activity?.let {
                        val builder = OrderFeedbackBottomDialog(it, TradingMainFragment.MotionEventDispatcher(this))
                        // A null emission passes the cast above but throws NullPointerException
                        // here.
                        builder.showFeedback(model!!)
                    }
                }
            }
        }
    }
}
