package ct4.module.login.authentication.input

import ct4.base.mvp.BaseView

/**
 * View of the second-verification step of a login.
 */
interface AuthenticationInputView : BaseView {
    /**
     * The second verification passed and the user is logged in.
     */
    fun navigateToHome()
}
