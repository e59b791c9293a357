/*
 * Re-syncs the chart after a user status change. It restores the session user from
 * environment-keyed preferences if needed, and syncs the web view only when a user exists. It then
 * clears symbolLoaded and refills the chart from the local symbol in a coroutine tied to the
 * view's lifecycle.
 */
package ct4.module.market.chart_h5

import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import ct4.common.entity.UserBean
import ct4.common.user.UserSession
import env.EnvHolder
import json.JsonHelper
import kotlinx.coroutines.launch
import prefs.PreferenceStore

/**
 * 用户状态变化后同步图表
 */
class H5ChartSyncObserver(val fragment: H5ChartFragment) : Observer<Boolean?> {
    override fun onChanged(value: Boolean?) {
        fragment.let { f ->
            if (UserSession.currentUser == null) {
                // 内存中无用户信息时从本地缓存读取
                val key = "key_user_info_" + EnvHolder.current()
                val store = PreferenceStore.Holder.instance
                val userJson = store.getString(store.prefs, key)
                UserSession.currentUser = JsonHelper.gson.fromJson(userJson, UserBean::class.java)
            }
            val user = UserSession.currentUser
            // Without a user, no web view sync is attempted.
            if (user != null) f.webView?.sync()
            // 重置 symbolLoaded 标志
            f.symbolLoaded = false
            // 用本地股票代码重新填充图表
            f.viewLifecycleOwner.lifecycleScope.launch {
                f.syncLocalSymbol()
            }
        }
    }
}
