package ct4.module.login.thirdbind

import ct4.common.entity.UserBean
import ct4.lib.ui.mvp.CT4BasePresenter

/**
 * Binds a phone number or e-mail address to the account of a third-party sign-in. [user] is the
 * signed-in account handed over by the login screen.
 */
class ThirdBindPresenter : CT4BasePresenter<ThirdBindView>() {

    val model: ThirdBindContract.Model = ThirdBindModel()

    var user: UserBean? = null

    fun v2pGetSupportAreaByIp() {
        launchDef({ SupportAreaByIpCall(this@ThirdBindPresenter)() }, null)
    }
}
