/*
 * Registers by phone or e-mail from the account input bean through RegisterAndLoginModel. On
 * success it keeps the user in pendingUser and asks the view to open the password screen with the
 * account and code. It also loads the IP area for the activity.
 */
package ct4.module.login.register

import ct4.common.entity.UserBean
import ct4.common.param.ModifyPwdParam
import com.galvenia.common.utils.crypto.AesUtils
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.login.common.mvpmodel.RegisterAndLoginContract
import ct4.module.login.common.mvpmodel.RegisterAndLoginModel
import ct4.module.login.common.param.RegisterAndLoginUserEmailParam
import ct4.module.login.common.param.RegisterAndLoginUserParam
import ct4.module.login.accountinput.bean.AccountInputBean

/**
 * Registration by phone or e-mail with a verification code. The new user waits in [pendingUser]
 * until the password is set; RegisterResultCallback then logs it in.
 */
class RegisterPresenter : CT4BasePresenter<RegisterView>() {

    /**
     * The model is typed by the contract, so any RegisterAndLoginContract.Model can stand in for
     * it.
     */
    val model: RegisterAndLoginContract.Model = RegisterAndLoginModel()

    /**
     * This is set only on a successful registration and stays null after failures.
     */
    @JvmField
    var pendingUser: UserBean? = null

    /**
     * Failures and exceptions are ignored: the error handler is null, and onLoaded is not called.
     */
    fun v2pGetSupportAreaByIp(onLoaded: (area.AreaSelection) -> Unit) {
        launchDef({
            val result = model.p2mGetSupportAreaByIp()
            val data = result.data
            if (result.completeSuccess && data != null) onLoaded(data)
        }, null)
    }

    fun v2pRegister(bean: AccountInputBean) {
        val info = bean.userInputInfo
        // Input that already carries an errorMsg sends no request.
        if (!info.errorMsg.isNullOrBlank()) return
        // pageType 2 means phone; every other value registers by e-mail.
        val isPhone = bean.pageType == 2
        // The e-mail address is trimmed, but the phone number is used as typed.
        val account = if (isPhone) info.phone.orEmpty() else info.email?.trim().orEmpty()
        view?.onPause2()
        launchDef({
            val result = if (isPhone) {
                // The server gets the encrypted number and a country code that falls back to 0,
                // while ModifyPwdParam below gets the plain account.
                model.p2mRegisterPhone(
                    RegisterAndLoginUserParam(
                        AesUtils.encrypt(account),
                        info.countryBean.code ?: 0L,
                        info.verificationCode.orEmpty()
                    )
                )
            } else {
                model.p2mRegisterEmail(RegisterAndLoginUserEmailParam(account, info.verificationCode.orEmpty()))
            }
            view?.onAttach()
            val user = result.data
            // Both completeSuccess and non-null data are needed before the password screen opens.
            if (result.completeSuccess && user != null) {
                pendingUser = user
                // The country code string is passed only for phone registrations; it is null for
                // e-mail.
                view?.launchPasswordSetting(
                    ModifyPwdParam(
                        account,
                        pageType = bean.pageType,
                        verificationCode = info.verificationCode,
                        code = if (isPhone) info.countryBean.code?.toString() else null
                    )
                )
            } else {
                view?.showToast(result.message)
            }
        }, { e ->
            view?.onAttach()
            // After an exception, the view is restored first and then shows the exception message.
            view?.showToast(e.message)
        })
    }
}
