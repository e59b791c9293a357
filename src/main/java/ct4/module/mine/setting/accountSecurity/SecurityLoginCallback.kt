package ct4.module.mine.setting.accountSecurity

import com.galvenia.any.bean.STLAnyUserInfo
import ct4.module.mine.R
import aop.model.ShareBundleHelper

/**
 * Outcome of a third-party sign-in started from account security: a confirmed user (state 4) is
 * bound to the account; a cancel (state 8) does nothing; anything else shows a network error.
 */
class SecurityLoginCallback(
    private val presenter: SecurityPresenter,
    private val sdkId: Int
) : (Int, STLAnyUserInfo?, String?) -> Unit {
    override fun invoke(stateCode: Int, info: STLAnyUserInfo?, msg: String?) {
        when {
            stateCode == 8 -> {}
            stateCode == 4 && info != null -> presenter.v2pBindThirdPlatform(sdkId, info)
            else -> presenter.view?.showToast(ShareBundleHelper.getContextString(R.string.common_network_error))
        }
    }
}
