/*
 * Handles taps on the find-password button. It reads what the user typed from the account input
 * fragment and builds one reset request. It then asks the presenter's model two things in order:
 * whether the account exists, and whether the verification code is valid. The password-setting
 * screen opens with that same request only when both checks succeed. A failed check or a thrown
 * error shows a toast instead.
 */
package ct4.module.login.forgetpwd

import android.view.View
import ct4.common.param.ModifyPwdParam
import ct4.common.utils.StringUtils
import ct4.module.login.R
import ct4.module.login.accountinput.AccountInputFragment
import keyboard.KeyboardUtils
import aop.model.ShareBundleHelper

class FindPasswordClickListener(private val activity: ForgetPasswordActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        KeyboardUtils.hideKeyboard(activity)
        val presenter = activity.presenterDelegate.value
        val inputFragment = activity.binding.fcvInput.getFragment<AccountInputFragment>()
        val inputBean = inputFragment.getAccountInputBean()
        // A non-blank error message means the fragment has already flagged the input as invalid,
        // so nothing is sent. A null or blank message lets the request go ahead.
        if (inputBean.userInputInfo.errorMsg?.isNotBlank() == true) {
            return
        }
        // Every path out of the coroutine, including the error handler, calls onAttach to pair
        // with this call.
        presenter.view?.onPause2()
        presenter.launchWithCatch({
            val bean = inputBean.userInputInfo
            // Page type 2 sends the formatted phone number together with the country code. Any
            // other value sends the formatted email with no code.
            var modifyParamBean: ModifyPwdParam = if ((inputBean.pageType) == 2) {
                ModifyPwdParam(
                    StringUtils.format(bean.phone),
                    pageType = inputBean.pageType,
                    verificationCode = bean.verificationCode,
                    code = bean.countryBean.code.toString()
                )
            } else {
                ModifyPwdParam(
                    StringUtils.format(bean.email),
                    pageType = inputBean.pageType,
                    verificationCode = bean.verificationCode,
                )
            }


            //校验账号是否存在...............
            val accountExistResult = presenter.model.p2mAccountExist(modifyParamBean)
            if (!accountExistResult.completeSuccess) {
                presenter.view?.onAttach()
                presenter.view?.showToast(accountExistResult.message)
                return@launchWithCatch
            }
            val accountBean = accountExistResult.data
            // A null data payload is treated the same as exist being false, so a successful call
            // with no body still shows the no-account toast.
            if (accountBean?.exist != true) {
                presenter.view?.onAttach()
                presenter.view?.showToast(ShareBundleHelper.getString(R.string.login_account_no_exist))
                return@launchWithCatch
            }

            //校验验证码是否正确.................
            val verificationResult = presenter.model.p2mVerifyCodeValidate(modifyParamBean)
            if (verificationResult.completeSuccess) {
                presenter.view?.onAttach()
                presenter.view?.openPasswordSetting(modifyParamBean)
            } else {
                presenter.view?.onAttach()
                presenter.view?.showToast(verificationResult.message)
            }
        }, { e ->
            presenter.view?.onAttach()
            presenter.view?.showToast(e.message)
        })
    }

}
