package ct4.module.mine.setting.bindphone

import com.galvenia.common.utils.crypto.AesUtils
import ct4.common.entity.CountryBean
import ct4.common.entity.ModifyUserPhoneBean
import ct4.common.user.UserSession
import ct4.lib.ui.mvp.CT4BasePresenter

/**
 * Binds or changes the user's phone: the area of the user's IP, the SMS code and the change
 * itself.
 */
class BindPhonePresenter : CT4BasePresenter<BindPhoneView>() {

    val model: BindPhoneContract.Model = BindPhoneModel()

    fun v2pGetSupportAreaByIp() {
        launchDef({
            val result = model.p2mGetSupportAreaByIp()
            val area = result.data
            if (result.completeSuccess && area != null) {
                view?.postAreaCode(area)
            }
        }, { e -> view?.logMessage(e.message) })
    }

    /** Sends the SMS code (type 2, binding) to [phone] in [country]. */
    fun v2pSendCodeSms(country: CountryBean, phone: String) {
        val error = view?.getPhoneErrorMsg().orEmpty()
        if (error.isNotEmpty()) {
            view?.showToast(error)
            view?.stopCountDown()
            return
        }
        launchDef({
            val result = model.v2pSendCodeSms(phone, country.code ?: 0L, 2)
            if (!result.completeSuccess) {
                view?.showToast(result.message)
                view?.stopCountDown()
            }
        }, { e -> view?.showToast(e.message); view?.stopCountDown() })
    }

    /** Binds [phone] with the SMS [code]; on success the session user gets the new phone. */
    fun v2pModifyUserPhone(country: CountryBean, phone: String, code: String) {
        view?.onPause2()
        launchDef({
            val result = model.v2pModifyUserPhone(
                ModifyUserPhoneBean(AesUtils.encrypt(phone), code, country.code?.toString())
            )
            view?.onAttach()
            val info = result.data
            if (result.completeSuccess) {
                if (info != null) {
                    UserSession.updateUserInfo(UserSession.getUserBean()?.copy(userInfo = info))
                }
                view?.finishWithResult()
            } else {
                view?.showToast(result.message)
            }
        }, { e ->
            view?.onAttach()
            view?.showToast(e.message)
        })
    }
}
