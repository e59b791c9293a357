/*
 * Handles the bind click. It reads the account input from the embedded fragment and sends an
 * encrypted phone or email plus a verification code through the presenter's catching coroutine.
 * The view is paused before the request and re-attached afterward on both the result and
 * DataException paths. A successful bind either logs the user in directly or opens the
 * password-modify screen with the same encrypted account.
 */
package ct4.module.login.thirdbind

import android.view.View
import ct4.common.entity.ModifyUserEmailBean
import ct4.common.entity.ModifyUserPhoneBean
import ct4.common.entity.user.UserInfo
import ct4.common.net.ReturnModel
import ct4.common.param.ModifyPwdParam
import ct4.common.user.UserSession
import com.galvenia.common.utils.crypto.AesUtils
import ct4.module.login.accountinput.AccountInputFragment
import ct4.module.login.databinding.LoginActivityThirdBindBinding
import errors.DataException

class ThirdBindClickListener(private val activity: ThirdBindActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val presenter by activity.presenterLazy
        val binding = activity.binding!! as LoginActivityThirdBindBinding
        val inputFragment = binding.fcvInput.getFragment<AccountInputFragment>()
        val modifyPwdBean = inputFragment.getAccountInputBean()
        // Any non-blank validation message aborts the click before any request is sent; a null or
        // blank message lets it continue.
        if (modifyPwdBean.userInputInfo.errorMsg?.isNotBlank() == true) {
            //数据异常
            return
        }

        presenter.view?.onPause2()
        presenter.launchWithCatch({
            val userInputInfo = modifyPwdBean.userInputInfo
            // The presenter's user is logged into the session only while the request runs; both
            // outcome paths call onLogout(false) afterwards.
            presenter.user?.let { UserSession.onLogin(it) }
            // Both branches assign reason and account, so they stay usable after the request.
            // Phone binding uses reason 2 and email binding uses reason 1; both are passed to
            // ModifyPwdParam.
            val reason: Int
            val account: String
            val result: ReturnModel<UserInfo> =
                if (modifyPwdBean.pageType == 2) {
                    reason = 2
                    account = AesUtils.encrypt(userInputInfo.phone.toString())
                    val modifyUserPhoneBean = ModifyUserPhoneBean(
                        account,
                        userInputInfo.verificationCode.toString(),
                        userInputInfo.countryBean.code.toString()
                    )
                    presenter.model.v2pModifyUserPhone(modifyUserPhoneBean)

                } else {
                    reason = 1
                    account = AesUtils.encrypt(userInputInfo.email.toString())
                    val modifyUserEmailBean = ModifyUserEmailBean(
                        account,
                        userInputInfo.verificationCode.toString()
                    )
                    presenter.model.v2pModifyUserEmail(modifyUserEmailBean)
                }
            UserSession.onLogout(false)
            presenter.view?.onAttach()
            val bodyMessage: UserInfo? = result.bodyMessage
            // A successful result with a null body also falls into the error branch, where
            // showBindError receives null.
            if (result.completeSuccess && bodyMessage != null) {
                val user = presenter.user
                // When the presenter has no user, a successful bind triggers no further view call.
                if (user != null) {
                    // A specialType of 1 skips the password step.
                    if (user.specialType == 1) {
                        //直接登录成功
                        //自动登录
                        UserSession.onLogin(presenter.user!!)
                        presenter.view?.onBindComplete()
                    } else {
                        val modifyPwdParam = ModifyPwdParam(account, reason = reason)
                        presenter.view?.showModifyPwd(modifyPwdParam = modifyPwdParam)
                    }
                }
            } else {
                // The server's reason, or the network-error text when it gave none.
                presenter.view?.showBindError(if (result.completeSuccess) null else result.message)
            }
        }, { e: DataException ->
            UserSession.onLogout(false)
            presenter.view?.onAttach()
            presenter.view?.showToast(e.message)
        })
    }
}
