/*
 * Reacts to login-status events by moving the market push subscription to a key built from the
 * stored home client id and the current user id. On login it unsubscribes the old key and stores
 * the new one in MarketZmqManager.subscribeKey. It then either subscribes on the existing client
 * or, when that client has no socket, stops it and starts a fresh MarketZmqClient whose config
 * topics hold only the new key. On logout it only unsubscribes the stored key. Nothing is
 * subscribed on login when MarketZmqManager has no client.
 */
package market.zmq

import android.content.SharedPreferences
import java.util.concurrent.Executor
import androidx.lifecycle.Observer
import aop.advice.AppHelper
import aop.advice2.AppUtils
import ct4.common.user.UserSession
import logging.Logger
import prefs.PreferenceStore

class LoginStatusObserver : Observer<Boolean> {
    override fun onChanged(loginSuccess: Boolean) {
        if (loginSuccess) {
            // The empty check skips unsubscribing before any key has ever been set.
            if (MarketZmqManager.subscribeKey.isNotEmpty()) {
                MarketZmqManager.client?.unsubscribe(MarketZmqManager.subscribeKey)
            }
            val sp = PreferenceStore.KeyValueStoreBuilder.instance
            val sharedPreferences: SharedPreferences =
                    AppHelper.getContext().getSharedPreferences(sp.storeName, 0)
            // A missing id or user falls back to 0, so with neither stored the key becomes
            // "0_0_0".
            val cid = sharedPreferences.getLong("HOME_CLIENT_ID", 0L)
            val userId: Long = UserSession.loadCurrentUser()?.userId ?: 0
                val acctItem = UserSession.loadCurrentUser()?.lastAcctItem

            // For example, cid 12 and userId 345 give "12_345_0".
            val resultKey = "$cid" + "_${userId}_0"
            MarketZmqManager.subscribeKey = resultKey
            val list = AppUtils.wrapInList(resultKey)
            MarketZmqManager.client?.also { client ->
                if (list.isNotEmpty()) {
                    // A client without a socket cannot take new subscriptions, so it is replaced
                    // rather than used.
                    if (client.socket == null) {
                        Logger.log("MarketZMQ","订阅不可用,即将启动新的连接")
                        // Stopping and clearing happen under the manager's lock, so other code
                        // locking the same object never sees a stopped client still stored.
                        synchronized(MarketZmqManager) {
                            MarketZmqManager.client?.stop(false)
                            MarketZmqManager.client = null
                        }
                        // The shared config's topics are replaced before the new client is built,
                        // so the config it receives lists only the new key.
                        with(MarketZmqManager.config.getTopics()) {
                            clear()
                            addAll(list)
                        }
                        MarketZmqManager.client = MarketZmqClient(MarketZmqManager.config).apply {
                            // Runs work inline on the calling thread; onReceive drops every data
                            // frame while executor is null, so this must be set.
                            executor = Executor { it.run() }
                            start()
                        }
                    } else {
                        list.forEach {
                            client.subscribe(it)
                        }

                    }
                }
            }
        }else {
            // The stored key is kept after logout, and the next login unsubscribes it again before
            // replacing it.
            if (MarketZmqManager.subscribeKey.isNotEmpty()) {
                MarketZmqManager.client?.unsubscribe(MarketZmqManager.subscribeKey)
            }
        }
    }
}
