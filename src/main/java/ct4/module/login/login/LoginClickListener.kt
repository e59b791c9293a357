/*
 * Starts a password login on click: hides the keyboard, reads the account input held by the
 * AccountInputFragment in fcvInput and hands it to the presenter's v2pLogin.
 */
package ct4.module.login.login

import android.view.View
import ct4.module.login.accountinput.AccountInputFragment
import ct4.module.login.databinding.LoginAvtivityLogInBinding
import keyboard.KeyboardUtils

class LoginClickListener(private val activity: LoginActivity):View.OnClickListener{
    override fun onClick(v: View?) {
        KeyboardUtils.hideKeyboard(activity)
        activity.getPresenter().v2pLogin(
            (activity.binding!! as LoginAvtivityLogInBinding).fcvInput
                .getFragment<AccountInputFragment>()
                .getAccountInputBean()
        )
    }
}
