/*
 * Sends a second-verification code and submits the code the user typed. sendVerifyCode reads the
 * target account and verifyType from the screen's intent. Each login method builds a
 * UserLoginParam with isSecondLogin set and hands the request to login(). That method blocks the
 * view, runs the request, and on success starts the user session and navigates home.
 */
package ct4.module.login.authentication.input

import android.content.Intent
import android.widget.EditText
import ct4.common.entity.UserBean
import ct4.common.net.ReturnModel
import ct4.common.param.UserLoginParam
import ct4.common.param.VerifyCodeParam
import ct4.common.user.UserSession
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.login.authentication.bean.AuthenticationSecondBean

/**
 * Second verification of a login: a code sent to the user's second account, a Google
 * Authenticator code or a backup code. verifyType: 1 Google only, 2 e-mail, 3 SMS, 4 Google or
 * e-mail, 5 Google or SMS.
 */
class AuthenticationInputPresenter : CT4BasePresenter<AuthenticationInputView>() {

    private val model: AuthenticationInputContract.Model = AuthenticationInputModel()

    /**
     * Sends the code to the second account carried by the screen's intent.
     */
    fun sendVerifyCode(intent: Intent) {
        // Without an AuthenticationSecondBean extra, nothing is sent.
        val bean = intent.getSerializableExtra("common_data_key") as? AuthenticationSecondBean ?: return
        val verifyType = intent.getIntExtra("common_tag_key", 0)
        // Types 3 and 5 send an SMS. Every other value, including the default 0, sends an e-mail.
        val byPhone = verifyType == 3 || verifyType == 5
        launchDef({
            val param = VerifyCodeParam()
            val result = if (byPhone) {
                param.phone = bean.accountSecond
                // A country code that is not a number is sent as 0.
                param.countryCode = bean.accountPhoneCountryCode.toLongOrNull() ?: 0L
                model.p2mSendPhoneCode(param)
            } else {
                param.email = bean.accountSecond
                model.p2mSendEmailCode(param)
            }
            // A successful send shows nothing. A failed one shows the server message.
            if (!result.completeSuccess) {
                view?.showToast(result.message)
            }
        }, { e -> view?.showToast(e.message) })
    }

    /**
     * The trimmed text of codeInput is sent as verifyCode, with verifyType as the login type.
     */
    fun verifyCodeLogin(verifyType: Int, account: String, secondaryAccount: String, codeInput: EditText) {
        val param = UserLoginParam(
            account = account,
            verifyCode = codeInput.text.toString().trim(),
            type = verifyType,
            isSecondLogin = true
        )
        login { model.p2mVerifyCodeLogin(param) }
    }

    /**
     * A Google code has six digits; any other input is taken as a backup code.
     */
    fun verifyGoogleAuthLogin(verifyType: Int, account: String, secondaryAccount: String, codeInput: EditText) {
        val code = codeInput.text.toString().trim()
        // For example, "123456" goes to the Google check, while "12345a" or "1234567" is sent as a
        // backupCode.
        if (code.length == 6 && code.all { it.isDigit() }) {
            val param = UserLoginParam(account = account, verifyCode = code, type = verifyType, isSecondLogin = true)
            login { model.p2mVerifyGoogleAuth(param) }
        } else {
            val param = UserLoginParam(account = account, backupCode = code, type = verifyType, isSecondLogin = true)
            login { model.p2mVerifyByBackupCode(param) }
        }
    }

    /**
     * onPause2 runs before the request. onAttach runs first on both the result path and the
     * exception path, so the view is restored whatever the outcome.
     */
    private fun login(request: suspend () -> ReturnModel<UserBean>) {
        view?.onPause2()
        launchDef({
            val result = request()
            view?.onAttach()
            val user = result.data
            // Both completeSuccess and non-null data are needed. A success reply with no user
            // shows the message instead of logging in.
            if (result.completeSuccess && user != null) {
                UserSession.onLogin(user)
                view?.navigateToHome()
            } else {
                view?.showToast(result.message)
            }
        }, { e ->
            view?.onAttach()
            view?.showToast(e.message)
        })
    }
}
