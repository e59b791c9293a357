/*
 * Handles the LoginManager.login result for one third-party SDK as a plain function type, so it
 * can be passed where a lambda is expected.
 */
package ct4.module.login.login

import com.galvenia.any.bean.STLAnyUserInfo
import ct4.module.login.R
import aop.model.ShareBundleHelper

class ThirdLoginResultHandler(
    private val presenter: LoginPresenter,
    private val sdkId: Int
) : (Int, STLAnyUserInfo?, String?) -> Unit {
    override fun invoke(stateCode: Int, stlAnyUserInfo: STLAnyUserInfo?, msg: String?) {
        // State 8 is ignored. State 4 with user info logs in through the presenter using this
        // sdkId. State 4 without user info, and every other state, show the network error toast,
        // and no toast appears when the presenter has no view.
        when (stateCode) {
            8 -> {
            }

            4 -> {
                if (stlAnyUserInfo == null) {
                    presenter.view?.showToast(
                        ShareBundleHelper.getContextString(R.string.common_network_error)
                    )
                } else {
                    stlAnyUserInfo.let {
                        presenter.v2pLoginThird(sdkId,it)
                    }
                }
            }

            else -> {
                presenter.view?.showToast(
                    ShareBundleHelper.getContextString(R.string.common_network_error)
                )
            }
        }
    }
}
