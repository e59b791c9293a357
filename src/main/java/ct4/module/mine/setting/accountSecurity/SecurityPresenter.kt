package ct4.module.mine.setting.accountSecurity

import com.galvenia.any.bean.STLAnyUserInfo
import ct4.common.entity.RegisterForThirdParam
import ct4.common.user.UserSession
import ct4.lib.ui.mvp.CT4BasePresenter

/**
 * Account security: bound phone, e-mail and third-party accounts, Google authentication and
 * account cancellation.
 */
class SecurityPresenter : CT4BasePresenter<BreakLotsCallback>() {

    val model = SecurityModel()

    fun queryUserBindInfo() {
        launchDef({
            val result = model.p2mQueryUserBindInfo()
            val bean = result.data
            if (result.completeSuccess && bean != null) {
                view?.onQueryUserBindInfo(bean)
            } else {
                view?.showToast(result.message)
            }
        }, { e -> view?.showToast(e.message) })
    }

    /** Loads the bind info again, e.g. after the login password changed. */
    fun refresh() {
        queryUserBindInfo()
    }

    /**
     * Starts setting the login password: a code is sent first to the bound phone or e-mail; with
     * both bound the user picks the way.
     */
    fun loadData() {
        val userInfo = UserSession.getUserInfo() ?: return
        val phone = userInfo.getPhoneDecrypt()
        val email = userInfo.getEmailDecrypt()
        val needMail = phone.isBlank()
        val account = if (needMail) email else phone
        view?.onVerifyRequired(account, needMail, phone.isNotBlank() && email.isNotBlank())
    }

    fun v2pGetThirdBindList() {
        launchDef({
            val result = model.p2mGetThirdBindList()
            if (result.completeSuccess) {
                view?.updateThirdBindList(result.data)
            }
        }, { e -> view?.logMessage(e.message) })
    }

    fun v2pQueryIsBindGoogleAuth() {
        launchDef({
            val result = model.p2mQueryIsBindGoogleAuth()
            if (result.completeSuccess) {
                view?.updateGoogleAuthStatus(result.data == true)
            }
        }, { e -> view?.logMessage(e.message) })
    }

    /** Binds the account of a third-party sign-in; [sdkId] is the sign-in's platform. */
    fun v2pBindThirdPlatform(sdkId: Int, info: STLAnyUserInfo) {
        view?.onPause2()
        launchDef({
            val result = model.p2mBindThird(
                RegisterForThirdParam(
                    thirdPlatformType = sdkId,
                    thirdId = info.uid,
                    accessToken = info.token,
                    nickname = info.nickName,
                    email = info.email
                )
            )
            view?.onAttach()
            if (result.completeSuccess) {
                view?.refreshThirdBindList()
            } else {
                view?.showToast(result.message)
            }
        }, { e ->
            view?.onAttach()
            view?.showToast(e.message)
        })
    }

    /** Unbinds the third-party account [id] of platform [type] (1 fastbull, 2 Google, 3 Facebook). */
    fun v2pUnbindThirdPlatform(id: Long, type: Int) {
        view?.onPause2()
        launchDef({
            val result = model.p2mUnbindThird(id, type)
            view?.onAttach()
            if (result.completeSuccess) {
                view?.resetBindStatus(type)
            } else {
                view?.showToast(result.message)
            }
        }, { e ->
            view?.onAttach()
            view?.showToast(e.message)
        })
    }

    /** Fetches the fastbull web sign-in used to bind that account. */
    fun v2pGetThirdLoginInfo() {
        launchDef({
            val result = model.p2mGetThirdAuthInfo()
            val bean = result.data
            if (result.completeSuccess && bean != null) {
                view?.onThirdLoginInfo(bean)
            } else {
                view?.showToast(result.message)
            }
        }, { e -> view?.showToast(e.message) })
    }

    /** Cancels the account; on success the session ends. */
    fun v2pUnregister() {
        view?.onPause2()
        launchDef({
            val result = model.p2mUnregister()
            view?.onAttach()
            if (result.completeSuccess) {
                view?.onLogout()
            } else {
                view?.showToast(result.message)
            }
        }, { e ->
            view?.onAttach()
            view?.showToast(e.message)
        })
    }
}
