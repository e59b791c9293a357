package ct4.module.mine.trade.main

import androidx.lifecycle.Observer

/**
 * A connected account reported a wrong password (the value is its platform account code).
 */
class PasswordErrorObserver(private val activity: AccountManagementActivity) : Observer<Any> {
    override fun onChanged(value: Any) {
        activity.onPasswordError(value.toString())
    }
}
