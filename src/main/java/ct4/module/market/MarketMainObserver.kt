/*
 * One LiveData observer class serves several screens, and kind chooses which branch runs. Each
 * branch casts target and value to the types that branch expects. A wrong pairing fails with a
 * ClassCastException inside onChanged. Kind 0 updates the market main menu and auth view. Kind 1
 * asks the chart page to refresh user auth. Kind 2 applies a search keyword. The other kinds
 * reload the history list, first restoring the session user from preferences if needed.
 */
package ct4.module.market

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import ct4.common.entity.UserBean
import ct4.common.user.UserSession
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.market.chart_h5.H5ChartFragment
import ct4.module.market.databinding.FragmentMarketMainBinding
import ct4.module.news.search.news.SearchNewsFragment
import ct4.module.trading.history.historylist.HistoryListFragment
import env.EnvHolder
import json.JsonHelper
import logging.ErrorLog
import prefs.PreferenceStore

/**
 * 多个页面共用的事件观察者
 */
class MarketMainObserver(val fragment: CT4BaseMVPFragment<*>, val kind: Int) : Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (kind) {
            0 -> {
                // 用户登录状态变化
                value as Boolean

                val mainFragment = fragment as MarketMainFragment
                val binding = mainFragment.binding as FragmentMarketMainBinding
                // The menu shows only when logged in and the pager is on page 0. For example,
                // value true on page 1 gives GONE.
                binding.ivMenu.visibility = if (value && binding.vpDealer.currentItem == 0) View.VISIBLE else View.GONE
                binding.auth.refresh()
            }

            1 -> {
                // 用户登录状态变化
                value as Boolean?

                val chartFragment = fragment as H5ChartFragment
                val webView = chartFragment.webView
                if (webView != null) {
                    try {
                        // Errors from the script call are logged, not rethrown, so a broken web
                        // view does not crash the observer.
                        webView.evaluateJavascript("javascript:window.updateUserAuth();", null)
                    } catch (e: Exception) {
                        ErrorLog.log(e)
                    }
                }
            }

            2 -> {
                // 搜索
                value as String

                val searchFragment = fragment as SearchNewsFragment
                val presenter = searchFragment.getPresenter()
                val adapter = searchFragment.adapter
                // The presenter and the adapter both take the same keyword, which keeps the two in
                // step.
                presenter.keyword = value
                adapter.keyword = value
                // A page that is not resumed only records the keyword. The load runs only while it
                // is in the foreground.
                if (searchFragment.lifecycle.currentState == Lifecycle.State.RESUMED) {
                    searchFragment.getPresenter().load()
                }
            }

            else -> {
                // 用户登录状态变化
                value as Boolean?

                val historyFragment = fragment as HistoryListFragment
                // The user is restored from JSON stored under a key that includes the current
                // environment, so environments do not share a cached user.
                if (UserSession.currentUser == null) {
                    // 内存中无用户信息时从本地缓存读取
                    val key = "key_user_info_" + EnvHolder.current()
                    val store = PreferenceStore.Holder.instance
                    val userJson = store.getString(store.prefs, key)
                    UserSession.currentUser = JsonHelper.gson.fromJson(userJson, UserBean::class.java)
                }
                // 用户登录成功后重新加载数据
                if (UserSession.currentUser != null) {
                    // The reload runs only when a user is present, either already in the session
                    // or restored above.
                    historyFragment.getPresenter().load(historyFragment.historyType, true)
                }
            }
        }
    }
}
