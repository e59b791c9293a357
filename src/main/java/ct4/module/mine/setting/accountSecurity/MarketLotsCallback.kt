package ct4.module.mine.setting.accountSecurity

import androidx.lifecycle.Observer

/**
 * Google authentication was switched on or off elsewhere: its state is queried again.
 */
class MarketLotsCallback(private val activity: AccountSecurityActivity) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        activity.presenter.v2pQueryIsBindGoogleAuth()
    }
}
