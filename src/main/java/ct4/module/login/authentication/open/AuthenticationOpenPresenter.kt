package ct4.module.login.authentication.open

import ct4.lib.ui.mvp.CT4BasePresenter

/**
 * Presenter of the turn-on-2FA screen; the activity fetches the Google secret and QR code through
 * [model].
 */
class AuthenticationOpenPresenter : CT4BasePresenter<AuthenticationOpenView>() {
    internal val model: AuthenticationOpenContract.Model = AuthenticationOpenModel()
}
