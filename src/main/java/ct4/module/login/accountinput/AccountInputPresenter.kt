/*
 * Drives the account-input screen: it holds the view's list of input rows, flips a row's use type
 * on request, and checks a phone number or e-mail before asking the model to send a verification
 * code. A code request clears the tip and calls onPause2 before the model call, then calls
 * onAttach afterwards on both the result path and the exception path. Input errors go to showTip,
 * and server or exception messages go to showToast. A null return means no code was sent.
 */
package ct4.module.login.accountinput

import aop.advice.AppHelper
import aop.model.ShareBundleHelper
import ct4.common.net.ReturnModel
import ct4.lib.ui.R
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.login.accountinput.bean.AccountInputBean
import ct4.module.login.accountinput.bean.UIAccountInputBean
import java.util.concurrent.CancellationException
import java.util.regex.Pattern

class AccountInputPresenter : CT4BasePresenter<AccountInputView>() {

    /**
     * Must be assigned before toggleUseType runs, or the lateinit access throws; toggled positions
     * must hold UIAccountInputBean.
     */
    lateinit var needInputList: ArrayList<Any>
    private val model = AccountInputModel()
    private var smsCodeLength = 15

    fun toggleUseType(pos: Int) {
        val item = needInputList[pos] as UIAccountInputBean
        // Builds a replacement bean rather than mutating the old one, so the list slot and the
        // view both get the new object. A use type of 1 becomes 2, and any other value becomes 1.
        val need = UIAccountInputBean(
            item.pageType,
            if (item.useType == 1) 2 else 1,
            item.title,
            item.forgetVisible,
            item.changeUseTypeEnable,
            item.passwordHint,
            item.userInputInfo
        )
        needInputList[pos] = need
        view?.updateItem(pos, need)
    }

    suspend fun v2pSendCodeSms(item: AccountInputBean): ReturnModel<Any>? {
        try {
            val info = item.userInputInfo
            val tip: String?
            // page type 2 sends the code by SMS, any other type by e-mail
            val result = if (item.pageType == 2) {
                val phone = info.phone
                // the country's pattern is read but not used for validation
                info.countryBean.regular
                tip = if (phone.isNullOrBlank()) {
                    ShareBundleHelper.getContextString(R.string.login_phone_not_empty)
                } else {
                    null
                }
                if (!tip.isNullOrBlank()) {
                    view?.showTip(tip, false)
                    return null
                } else {
                    view?.showTip("", false)
                    view?.onPause2()
                    // The phone passed the blank check above, so the non-null assertion holds
                    // here.
                    model.v2pSendCodeSms(info.phone!!, info.countryBean.code, smsCodeLength)
                }
            } else {
                tip = validateEmail(info.email)
                if (!tip.isNullOrBlank()) {
                    view?.showTip(tip, false)
                    return null
                } else {
                    view?.showTip("", false)
                    view?.onPause2()
                    model.v2pSendCodeEmail(info.email!!, smsCodeLength)
                }
            }
            // Runs only after a model call has returned, undoing the onPause2 above.
            view?.onAttach()
            if (result.completeSuccess) {
                return result
            } else {
                view?.showToast(result.message)
                return null
            }
        } catch (e: Exception) {
            view?.onAttach()
            // Rethrown after onAttach so coroutine cancellation still propagates instead of
            // showing as a toast.
            if (e is CancellationException) throw e
            view?.showToast(AppHelper.mapThrowable(e).message)
            return null
        }
    }

    companion object {
        fun validateEmail(email: String?): String? {
            return if (email.isNullOrBlank()) {
                ShareBundleHelper.getContextString(R.string.login_email_required)
            } else if (email.isEmpty() || !Pattern.matches(
                    "^[a-zA-Z0-9_+&*-]+(?:\\.[a-zA-Z0-9_+&*-]+)*@[a-zA-Z0-9-]+\\.[a-zA-Z]{2,6}\$",
                    email
                )
            ) {
                ShareBundleHelper.getContextString(R.string.common_invalid_email_format)
            } else {
                null
            }
        }
    }
}
