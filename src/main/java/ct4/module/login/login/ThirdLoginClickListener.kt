/*
 * Clicking asks the presenter to fetch third-party auth info.
 */
package ct4.module.login.login

import android.view.View

class ThirdLoginClickListener(private val activity: LoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        activity.getPresenter().v2pGetThirdAuthInfo()
    }
}
