package ct4.module.login.login

import com.galvenia.any.bean.STLAnyUserInfo
import ct4.common.entity.RegisterForThirdParam
import ct4.common.entity.UserBean
import ct4.common.net.ReturnModel
import ct4.common.param.ModifyPwdParam
import ct4.common.param.UserLoginParam
import ct4.common.user.UserSession
import com.galvenia.common.utils.crypto.AesUtils
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.login.accountinput.bean.AccountInputBean
import ct4.module.login.authentication.bean.AuthenticationSecondBean

/**
 * Login screen presenter: password or code login by phone or e-mail, third-party login, and the
 * areas served for the client's IP.
 *
 * A login reply with a token logs the user in. A reply without a token asks for a second
 * verification (Google code when the user has bound it, else a code sent to the user's other
 * account). A code login of an account that has no password yet sets one first; the user waits
 * in [pendingUser] until the password screen returns.
 */
class LoginPresenter : CT4BasePresenter<LoginView>() {

    val model: LoginContract.Model = LoginModel()

    @JvmField
    var pendingUser: UserBean? = null

    fun v2pGetSupportAreaByIp() {
        launchDef({
            val result = model.p2mGetSupportAreaByIp()
            val area = result.data
            if (result.completeSuccess && area != null) {
                view?.onSupportAreaLoaded(area)
            }
        }, null)
    }

    fun v2pLogin(bean: AccountInputBean) {
        val info = bean.userInputInfo
        // The input fragment has already shown the reason.
        if (!info.errorMsg.isNullOrBlank()) return
        val byCode = bean.useType == 1
        val isPhone = bean.pageType == 2
        val param = UserLoginParam(
            countryCode = if (isPhone) info.countryBean.code ?: 0L else 0L,
            email = if (isPhone) null else info.email?.trim(),
            password = if (byCode) null else info.getPwdAesCbcNoPadding(),
            phone = if (isPhone) AesUtils.encrypt(info.phone.orEmpty()) else null,
            account = if (isPhone) info.phone.orEmpty() else info.email?.trim().orEmpty(),
            verifyCode = if (byCode) info.verificationCode.orEmpty() else "",
            type = bean.pageType
        )
        view?.onPause2()
        launchDef({
            val result = if (byCode) model.p2mLoginUserByVerify(param) else model.p2mLoginUser(param)
            view?.onAttach()
            onLoginResult(result, bean, byCode)
        }, { e ->
            view?.onAttach()
            view?.showToast(e.message)
        })
    }

    private fun onLoginResult(result: ReturnModel<UserBean>, bean: AccountInputBean, byCode: Boolean) {
        val user = result.data
        if (!result.completeSuccess || user == null) {
            view?.showToast(result.message)
            return
        }
        val userInfo = user.userInfo
        when {
            user.token.isBlank() -> view?.launchGoogleAuthentication(
                bean.pageType,
                secondBean(user, bean),
                verifyType(user, bean.pageType == 2)
            )

            byCode && userInfo?.existPwd == false -> {
                pendingUser = user
                val account = if (bean.pageType == 2) bean.userInputInfo.phone.orEmpty()
                else bean.userInputInfo.email?.trim().orEmpty()
                view?.launchPasswordSetting(
                    ModifyPwdParam(
                        account,
                        pageType = bean.pageType,
                        verificationCode = bean.userInputInfo.verificationCode,
                        code = bean.userInputInfo.countryBean.code?.toString()
                    )
                )
            }

            else -> {
                UserSession.onLogin(user)
                view?.onLoginSuccess(user)
            }
        }
    }

    /**
     * The second account is the one the user did not log in with: e-mail after a phone login and
     * the phone after an e-mail login.
     */
    private fun secondBean(user: UserBean, bean: AccountInputBean): AuthenticationSecondBean {
        val userInfo = user.userInfo
        val isPhone = bean.pageType == 2
        return AuthenticationSecondBean().apply {
            account = if (isPhone) bean.userInputInfo.phone.orEmpty() else bean.userInputInfo.email?.trim().orEmpty()
            accountSecond = (if (isPhone) userInfo?.email else userInfo?.phone).orEmpty()
            accountSecondPrivate = (if (isPhone) userInfo?.emailPrivacy else userInfo?.phonePrivacy).orEmpty()
            accountPhoneCountryCode = userInfo?.regionCode.orEmpty()
            accountPhoneAreaCode = userInfo?.phoneArea.orEmpty()
            userId = user.userId.toString()
        }
    }

    /**
     * 1 Google only, 2 e-mail code, 3 SMS code, 4 Google or e-mail, 5 Google or SMS.
     */
    private fun verifyType(user: UserBean, loggedInByPhone: Boolean): Int {
        val userInfo = user.userInfo
        val hasSecond = if (loggedInByPhone) !userInfo?.email.isNullOrBlank() else !userInfo?.phone.isNullOrBlank()
        return if (userInfo?.isBindGoogleAuth == true) {
            when {
                !hasSecond -> 1
                loggedInByPhone -> 4
                else -> 5
            }
        } else {
            if (loggedInByPhone) 2 else 3
        }
    }

    fun v2pGetThirdAuthInfo() {
        view?.onPause2()
        launchDef({
            val result = model.p2mGetThirdAuthInfo()
            view?.onAttach()
            val data = result.data
            if (result.completeSuccess && data != null) {
                view?.startThirdLogin(data)
            } else {
                view?.showToast(result.message)
            }
        }, { e ->
            view?.onAttach()
            view?.showToast(e.message)
        })
    }

    /**
     * Logs in with the account of a third-party sign-in. A user who has neither phone nor e-mail
     * yet binds one first.
     */
    fun v2pLoginThird(sdkId: Int, info: STLAnyUserInfo) {
        val thirdId = info.uid.orEmpty()
        view?.onPause2()
        launchDef({
            val result = model.p2mRegisterForThird(
                RegisterForThirdParam(
                    thirdPlatformType = sdkId,
                    thirdId = thirdId,
                    accessToken = info.token,
                    nickname = info.nickName,
                    email = info.email
                )
            )
            view?.onAttach()
            val user = result.data
            if (!result.completeSuccess || user == null) {
                view?.showToast(result.message)
            } else if (user.userInfo?.email.isNullOrBlank() && user.userInfo?.phone.isNullOrBlank()) {
                // Signed in once the bind screen returns OK (ActivityResultDispatcher).
                pendingUser = user
                view?.launchThirdBind(sdkId, thirdId, user)
            } else {
                UserSession.onLogin(user)
                view?.onLoginSuccess(user)
            }
        }, { e ->
            view?.onAttach()
            view?.showToast(e.message)
        })
    }
}
