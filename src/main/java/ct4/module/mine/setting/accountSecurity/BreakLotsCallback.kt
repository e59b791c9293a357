package ct4.module.mine.setting.accountSecurity

import ct4.base.mvp.BaseView
import ct4.common.entity.user.ThirdLoginInfoBean

/**
 * View of the account security screen (SecurityPresenter).
 */
interface BreakLotsCallback : BaseView {
    fun onQueryUserBindInfo(bean: QueryUserBindInfoBean)

    /** The account was cancelled: the session ends. */
    fun onLogout()

    /** Shows the row of platform [type] (1 fastbull, 2 Google, 3 Facebook) as not bound. */
    fun resetBindStatus(type: Int)

    fun updateGoogleAuthStatus(isBind: Boolean)

    fun updateThirdBindList(thirdList: List<UserThirdBindBean>?)

    /** A binding changed: the bound list is loaded again. */
    fun refreshThirdBindList()

    /**
     * Setting the login password needs a verification code first: by e-mail ([needMail]), by
     * phone, or by the user's choice ([canSelectWay]).
     */
    fun onVerifyRequired(account: String, needMail: Boolean, canSelectWay: Boolean)

    /** The web sign-in address of the fastbull account to bind. */
    fun onThirdLoginInfo(bean: ThirdLoginInfoBean)
}
