/*
 * Type-7 prompt for signed-out users that sets the not-logged-in icon, the given tips, a login
 * label, and sends button taps to onLogin.
 */
package app.state

import ct4.lib.ui.R
import ct4.lib.ui.widget.statelayout.CommonState
import views.ViewUtils2

class UnLoginState(
    private val tips: String?, val onLogin: (() -> Unit)?
) : CommonState() {
    override fun getType(): Int {
        return 7
    }

    override fun bindView() {
        getContentView().ivIcon.setImageResource(R.drawable.common_ic_un_login)
        // Unlike the other states, a null tips is assigned rather than skipped.
        getContentView().tvTips.text = tips
        getContentView().btnAction.text = ViewUtils2.getString(R.string.login_common_login, getContentView().root)
        ViewUtils2.setOnClick({ onLogin?.invoke() }, getContentView().btnAction)
    }
}
