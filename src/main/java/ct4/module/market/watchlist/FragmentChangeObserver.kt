/*
 * Reacts to a Boolean LiveData change by updating the host fragment, and ignores the emitted
 * value. With kind 0 it tells the watchlist fragment to update its state. Otherwise it enables
 * pull-to-refresh on the trading fragment only when a user is known, first restoring that user
 * from stored JSON if the session is empty.
 */
package ct4.module.market.watchlist

import androidx.lifecycle.Observer
import ct4.common.entity.UserBean
import ct4.common.user.UserSession
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.trading.databinding.TradingMainFragmentBinding
import ct4.module.trading.main.TradingMainFragment
import env.EnvHolder
import json.JsonHelper
import prefs.PreferenceStore.KeyValueStoreBuilder
class FragmentChangeObserver(
    val fragment: CT4BaseMVPFragment<*>,
    val kind: Int
) : Observer<Boolean> {
    override fun onChanged(value: Boolean) {

        when (kind) {
            0 -> {
                (fragment as WatchlistMainFragment).onStateChanged()
            }

            else -> {

                // Any kind other than 0 assumes a TradingMainFragment whose binding is already
                // set, and the casts throw otherwise.
                val binding = (fragment as TradingMainFragment).binding
                val refreshLayout = ((binding!! as TradingMainFragmentBinding).refreshLayout)
                // Restore the cached user from the key-value store if not loaded yet
                if (UserSession.currentUser == null) {
                    val key = "key_user_info_" + EnvHolder.keySuffix()
                    val store = KeyValueStoreBuilder.store
                    UserSession.currentUser = JsonHelper.Gson2.fromJson(
                        store.getString(store.storage, key)
                        , UserBean::class.java
                    )
                }
                refreshLayout.setEnableRefresh(
                    UserSession.currentUser != null)
            }
        }
    }
}
