package ct4.module.main.home

import ct4.common.user.UserSession
import ct4.lib.ui.mvp.CT4BasePresenter

/**
 * Home screen presenter: checks the client's IP and area, and the logged-in user's token.
 */
class HomePresenter : CT4BasePresenter<HomeView>() {

    private val model: HomeContract.Model = HomeModel()

    /**
     * Looks up the client IP, then whether its area is served. An area that is not served shows
     * the forced-area notice; a served one dismisses it.
     */
    fun v2pGetIp() {
        launchDef({
            val ip = model.p2mGetIp()
            if (ip.completeSuccess) {
                val support = model.p2mIsSupportArea()
                if (support.completeSuccess) {
                    view?.setBottomBarVisible(support.data == false)
                }
            }
        }, null)
    }

    /**
     * Checks the saved token of the logged-in user and stores the user info the server returns.
     * A token the server rejects is handled by the exception interceptor (forced offline).
     */
    fun v2pCheckUserToken() {
        if (!UserSession.isLoggedIn()) return
        launchDef({
            val result = model.p2mCheckUserToken()
            if (result.completeSuccess && result.data != null) {
                UserSession.saveUser(UserSession.loadCurrentUser()?.copy(userInfo = result.data))
            }
        }, null)
    }
}
