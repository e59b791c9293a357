package ct4.module.mine.setting.changePassword

import ct4.base.mvp.BaseView

interface ChangeLoginPwdView : BaseView {
    /**
     * Called only after a successful result with a non-null bodyMessage.
     */
    fun onPasswordChanged()
}
