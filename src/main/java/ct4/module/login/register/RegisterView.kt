package ct4.module.login.register

import ct4.base.mvp.BaseView
import ct4.common.param.ModifyPwdParam

interface RegisterView : BaseView {
    /**
     * The account is created; its password is set next.
     */
    fun launchPasswordSetting(param: ModifyPwdParam)
}
