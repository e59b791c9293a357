/*
 * Hosts a two-page pager, with filled orders on page 0 and pending orders on page 1, under a
 * header that shows the trade account and its profit or loss. The header is filled first from the
 * last saved account. A network call then replaces it. Both child pages, and the observers
 * attached to account-change events, can start getProfitLoss again. The companion's
 * updateAccountInfo is the only place where header text is written.
 */
package ct4.module.market.watchlist.holding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2

import ct4.lib.ui.widget.ViewPager2Adapter
import com.jeremyliao.liveeventbus.core.LiveEventBusCore

import api.AccountApi
import app.click.ClickDispatcher
import app.click.DispatchingClickListener
import ct4.common.entity.UserBean
import ct4.common.entity.account.TradeAccountInfoBean
import ct4.common.user.TradeAccountHelper
import ct4.common.user.UserSession
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.ui_helper.UiHelper
import ct4.module.market.R
import ct4.module.market.databinding.MarketFragmentHoldingMainBinding
import ct4.module.market.chart_h5.H5ChartStateObserver
import ct4.module.market.detail_h5.MarketDetailObserver
import ct4.module.market.watchlist.holding.order.HoldingOrderListFragment
import ct4.module.market.watchlist.holding.pending.HoldingPendingFragment
import env.EnvHolder
import format.NumberFormatter
import json.JsonHelper
import logging.print
import network.ServiceManager
import prefs.PreferenceStore
import views.ViewUtils2

import kotlinx.coroutines.launch

class HoldingMainFragment : CT4BaseMVPFragment<MarketFragmentHoldingMainBinding>() {

  override fun initView() {

    // Clicks on the market tab and the more icon go through dispatchers with codes 17 and 16. The
    // pending tab sets page 1 directly.
    ViewUtils2.onClick(ClickDispatcher(this, 17), binding.tabMarketOrder)
    ViewUtils2.onClick({ binding.viewpager2.currentItem = 1 }, binding.tabPendingOrder)
    ViewUtils2.onClick(DispatchingClickListener(this, 16), binding.ivMore)
  }

  override fun initViews(view: View) {
    binding.viewpager2.registerOnPageChangeCallback(
        object : ViewPager2.OnPageChangeCallback() {
          // The selected tab gets font_c1, bold and isSelected, and the other gets font_c2. For
          // example, position 1 highlights only the pending tab.
          override fun onPageSelected(position: Int) {
            binding.tabMarketOrder.setTextResColor(
                if (position == 0) R.color.font_c1 else R.color.font_c2
            )
            binding.tabMarketOrder.setBold(position == 0)
            binding.tabMarketOrder.isSelected = position == 0

            binding.tabPendingOrder.setTextResColor(
                if (position == 1) R.color.font_c1 else R.color.font_c2
            )
            binding.tabPendingOrder.setBold(position == 1)
            binding.tabPendingOrder.isSelected = position == 1
          }
        }
    )
    // Each child page gets a callback that runs getProfitLoss again, so a retry in either page
    // also refreshes the header.
    val holdingOrderListFragment =
        HoldingOrderListFragment().apply { retryAction = { getProfitLoss() } }
    val holdingPendingFragment =
        HoldingPendingFragment().apply { pendingHolder = { getProfitLoss() } }

    binding.viewpager2.adapter = ViewPager2Adapter(this, listOf(holdingOrderListFragment, holdingPendingFragment))

    // 接收账户变化
    LiveEventBusCore.get().with("TRADE_ACCOUNT_CHANGE", Any::class.java).observe(viewLifecycleOwner,H5ChartStateObserver(this, 1));
    // Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed.
    LiveEventBusCore.get().with("PUSH_TRADE_ACCOUNT", Any::class.java).observe(this.viewLifecycleOwner,MarketDetailObserver(this, 2));


    // The more icon shows only when isCreate is true; a missing account or a null flag hides it.
    binding.ivMore.visibility =
        if (TradeAccountHelper.loadLastAccount()?.isCreate != true) View.GONE
        else View.VISIBLE

    getProfitLoss()
  }

  companion object {

    /** 持仓 和 挂单界面 收益 */
    fun updateAccountInfo(fragment: HoldingMainFragment, bean: TradeAccountInfoBean) {
      // Any missing field shows the "- -" placeholder.
      fragment.binding.top.visibility = View.VISIBLE

      // 账号ID
      fragment.binding.tvAcctId.text = bean.accountNum?.toString() ?: "- -"

      // 持仓盈亏
      fragment.binding.profitLoss.text =
          "${fragment.getString(R.string.trading_analysis_profit)}(${bean.currency})"

      // A null profitAndLoss becomes null here. That case, or an empty or blank string, shows the
      // placeholder. Otherwise the value is formatted with the bean's digits, or 2 if those are
      // missing, and UiHelper sets its colour.
      val bigDecimal = bean.profitAndLoss?.toString()

      if (bigDecimal.isNullOrEmpty() || bigDecimal.isBlank()) {
        fragment.binding.tvProfitLoss.text = "- -"
      } else {
        fragment.binding.tvProfitLoss.text =
            NumberFormatter.format(bigDecimal, bean.digits ?: 2, true)
        UiHelper.setProfitLossColor(fragment.binding.tvProfitLoss, bigDecimal)
      }
    }
  }

  override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MarketFragmentHoldingMainBinding {
    return MarketFragmentHoldingMainBinding.inflate(inflater, container, false)
  }

  /** 获取最新的 持仓和盈亏信息 */
  fun getProfitLoss() {
    // Runs in the view's lifecycle scope, so the call is cancelled with the view. Calling this
    // before a view exists makes viewLifecycleOwner throw.
    viewLifecycleOwner.lifecycleScope.launch {
      try {
        // With no saved account nothing is shown or fetched. Otherwise the cached account is shown
        // first, before the request.
        val lastAccount = TradeAccountHelper.loadLastAccount() ?: return@launch
        updateAccountInfo(this@HoldingMainFragment, lastAccount)
        val accountApi = ServiceManager.create(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl)
        // Load the cached user info once per environment
        if (UserSession.userBean == null) {
          val key = "key_user_info_" + EnvHolder.envName()
          val store = PreferenceStore.instance
          val json = store.getString(store.kv, key)
          UserSession.userBean = JsonHelper.gson.fromJson(json, UserBean::class.java)
        }
        // A missing user sends id 0 and a missing platform code sends an empty string; the request
        // still goes out.
        val userId = UserSession.userBean?.userId ?: 0L
        val accountTypeCode = lastAccount.platformAccountCode ?: ""
        val accountResponse = accountApi.getTradeAccountInfo(userId, accountTypeCode)
        val data = accountResponse.data
        // Only a completely successful response with data updates the header. Its digits are also
        // written to the account that loadLastAccount returns.
        if (accountResponse.completeSuccess && data != null) {
          data.digits?.let {
            TradeAccountHelper.loadLastAccount()?.digits = it.toInt()
          }
          updateAccountInfo(this@HoldingMainFragment, data)
        }
      } catch (e: Exception) {
        // Any failure, such as network or parsing, is only logged, and the header keeps what it
        // already shows.
        e.print()
      }
    }
  }
}
