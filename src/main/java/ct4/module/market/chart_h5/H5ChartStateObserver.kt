/*
 * One LiveData observer class serves several screens, and kind picks the branch and the casts.
 * Kind 0 resumes the chart on true. Kind 1 restores the session user and then sets the holding
 * header's visibility from the user and the last trade account. Kind 2 reloads trade accounts and
 * URL configs. Kind 3 refreshes a calendar list whose tag matches. The other kinds copy quote
 * fields into the analyst detail's stock info and redraw it.
 */
package ct4.module.market.chart_h5

import android.os.SystemClock
import android.view.View
import androidx.lifecycle.Observer
import ct4.common.entity.UserBean
import ct4.common.user.TradeAccountHelper
import ct4.common.user.UserSession
import ct4.module.market.databinding.MarketFragmentHoldingMainBinding
import ct4.module.market.watchlist.holding.HoldingMainFragment
import app.module.mine.MineMainFragment
import ct4.module.news.calendar.list.CalendarListFragment
import ct4.module.news.calendar.list.CalendarListPresenter
import ct4.module.news.main.details.analysis.NewsAnalystDetailActivity
import ct4.module.news.databinding.ActivityNewsAnalystDetailsBinding
import env.EnvHolder
import json.JsonHelper
import app.market.MarketQuote
import prefs.PreferenceStore
import app.news.NewsUtils

class H5ChartStateObserver(val target: Any, val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // 为 true 时恢复图表
                value as Boolean
                val chartFragment = target as H5ChartFragment
                // Only true resumes the chart.
                if (value) {
                    chartFragment.webView?.resumeChart()
                } else {
                    SystemClock.elapsedRealtime()
                }
            }

            1 -> {
                // HoldingMainFragment 订阅状态变化
                value as Boolean
                val holdingFragment = target as HoldingMainFragment
                val binding = holdingFragment.binding as MarketFragmentHoldingMainBinding
                // The user is restored from environment-keyed preferences before visibility is
                // decided.
                if (UserSession.currentUser == null) {
                    // 内存中无用户信息时从本地缓存读取
                    val key = "key_user_info_" + EnvHolder.current()
                    val store = PreferenceStore.Holder.instance
                    val userJson = store.getString(store.prefs, key)
                    UserSession.currentUser = JsonHelper.gson.fromJson(userJson, UserBean::class.java)
                }
                // The top bar needs both a user and a last account. For example, a user with no
                // saved account gives GONE.
                binding.top.visibility = if (UserSession.currentUser != null && TradeAccountHelper.loadLastAccount() != null) View.VISIBLE else View.GONE
                // The more button shows only when the last account's isCreate is true, so a null
                // account hides it.
                binding.ivMore.visibility = if (TradeAccountHelper.loadLastAccount()?.isCreate != true) View.GONE else View.VISIBLE
                // Profit and loss are fetched only on true, after the views are updated.
                if (value) {
                    holdingFragment.getProfitLoss()
                }
            }

            2 -> {
                // 重新加载交易账户
                value as Boolean?
                val mineFragment = target as MineMainFragment
                // Trade accounts are reloaded first, then the open-URL configs are updated.
                mineFragment.loadTradeAccount()
                TradeAccountHelper.updateOpenUrlConfigs()
            }

            3 -> {
                // 刷新标识匹配 refreshTag 时刷新列表
                value as Int?
                val calendarFragment = target as CalendarListFragment
                // Several calendar lists can listen, and only the one whose refreshTag equals the
                // value refreshes.
                if (value == calendarFragment.refreshTag) {
                    val calendarListPresenter = calendarFragment.presenter
                    calendarListPresenter.refresh()
                }
            }

            else -> {
                // 用行情数据更新股票信息
                val quote = value as MarketQuote
                val activity = target as NewsAnalystDetailActivity
                val detailsBean = activity.details
                // Without details or stock info, the quote is dropped.
                if (detailsBean != null) {
                    val stockInfo = detailsBean.stockInfo
                    if (stockInfo != null) {
                        // Each quote string is parsed with NewsUtils.parseDoubleOrNaN before the
                        // view is redrawn from the updated stockInfo.
                        stockInfo.close = NewsUtils.parseDoubleOrNaN(3, quote.close)
                        stockInfo.change = NewsUtils.parseDoubleOrNaN(3, quote.change)
                        stockInfo.changeRate = NewsUtils.parseDoubleOrNaN(3, quote.changeRate)
                        stockInfo.askPrice = NewsUtils.parseDoubleOrNaN(3, quote.askPrice)
                        stockInfo.bidPrice = NewsUtils.parseDoubleOrNaN(3, quote.bidPrice)
                        val binding = activity.binding as ActivityNewsAnalystDetailsBinding
                        binding.stockInfoView.setStockInfo(stockInfo)
                    }
                }
            }
        }
    }
}
