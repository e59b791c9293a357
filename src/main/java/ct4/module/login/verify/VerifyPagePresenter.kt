/*
 * Builds the request from the fragment's bean, calls the account service at the current
 * environment's base URL and reports back through onVerified or a toast.
 */
package ct4.module.login.verify

import api.AccountApi
import ct4.common.param.ModifyPwdParam
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.login.accountinput.bean.AccountInputBean
import env.EnvHolder
import network.ServiceManager

/**
 * Checks the code sent to the logged-in user's phone or e-mail.
 */
class VerifyPagePresenter : CT4BasePresenter<VerifyPageView>() {

    fun v2pVerify(bean: AccountInputBean) {
        val info = bean.userInputInfo
        // Input that the fragment has flagged with an error message is not sent.
        if (!info.errorMsg.isNullOrBlank()) return
        // pageType 2 sends the phone number and its area code; any other value sends the trimmed
        // e-mail and no code.
        val isPhone = bean.pageType == 2
        val param = ModifyPwdParam(
            if (isPhone) info.phone.orEmpty() else info.email?.trim().orEmpty(),
            pageType = bean.pageType,
            verificationCode = info.verificationCode,
            code = if (isPhone) info.countryBean.code?.toString() else null
        )
        view?.onPause2()
        launchDef({
            val result = ServiceManager.getService(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl)
                .verifyCodeValidate(param)
            // onPause2 runs before the request, and onAttach runs after it on success, failure and
            // exception alike.
            view?.onAttach()
            if (result.completeSuccess) {
                view?.onVerified(param)
            } else {
                view?.showToast(result.message)
            }
        }, { e ->
            view?.onAttach()
            view?.showToast(e.message)
        })
    }
}
