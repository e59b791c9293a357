package ct4.module.login.verify

import ct4.base.mvp.BaseView
import ct4.common.param.ModifyPwdParam

interface VerifyPageView : BaseView {
    /**
     * The code was accepted; [param] carries the account and code to the next screen.
     */
    fun onVerified(param: ModifyPwdParam)
}
