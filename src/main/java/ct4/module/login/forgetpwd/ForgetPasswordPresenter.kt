package ct4.module.login.forgetpwd

import area.AreaSelection
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.login.common.mvpmodel.RegisterAndLoginModel

/**
 * Forgot-password presenter. FindPasswordClickListener drives the flow (account check, code check,
 * then the password screen) through [model].
 */
class ForgetPasswordPresenter : CT4BasePresenter<ForgetPasswordView>() {
    val model: ForgetPasswordContract.Model = ForgetPasswordModel()

    /** The client's area and the area list, for the phone page (as on the login and register screens). */
    fun v2pGetSupportAreaByIp(onLoaded: (AreaSelection) -> Unit) {
        launchDef({
            val result = RegisterAndLoginModel().p2mGetSupportAreaByIp()
            val data = result.data
            if (result.completeSuccess && data != null) onLoaded(data)
        }, null)
    }
}
