/*
 * On every emission, whatever its value, asks the home activity's presenter to check the user
 * token again.
 */
package ct4.module.main.home

import androidx.lifecycle.Observer

class HomeTokenCheckObserver(val activity: HomeActivity) : Observer<Any?> {
    override fun onChanged(it: Any?) {
        // 校验用户 token
        activity.getPresenter().v2pCheckUserToken()
    }
}
