/*
 * Lets the presenter hand the screen either authenticator setup data or an error message.
 */
package ct4.module.login.authentication.open

import ct4.base.mvp.BaseView
import ct4.module.login.authentication.bean.AuthenticationGoogle

interface AuthenticationOpenView: BaseView{
    fun showGoogleAuth(google: AuthenticationGoogle)

    fun showError(message: String)
}
