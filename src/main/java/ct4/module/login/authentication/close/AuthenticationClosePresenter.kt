/*
 * Submits the close request and turns the reply into view callbacks. Input that carries a
 * validation error is dropped before any request. Otherwise the view is paused, the model is
 * called with the entered codes, and the view is re-attached. On success the stored user's
 * Google-bound flag is updated and each returned string is decrypted before onCloseSucceeded. A
 * failed reply, or an error handled by launchWithCatch, ends in showError.
 */
package ct4.module.login.authentication.close

import com.galvenia.common.utils.crypto.AesUtils
import ct4.common.user.UserSession
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.login.accountinput.bean.AccountInputBean
import ct4.module.login.authentication.bean.AuthenticationUpdateParams
import env.EnvHolder

class AuthenticationClosePresenter : CT4BasePresenter<AuthenticationCloseView>() {

    /**
     * Each presenter builds its own model, which keeps no state between calls.
     */
    private val model = AuthenticationCloseModel()

    /**
     * 关闭谷歌验证码
     *@param bean 输入的谷歌验证码
     */
    fun v2pCloseVerifyGoogleAuth(
        bean: AccountInputBean,
        state :Int
    ) {
        //校验参数是否有错误信息，有错误信息表示参数不合法不再提交请求
        if (!bean.userInputInfo.errorMsg.isNullOrBlank()) {
            return
        }
        // The success block and the error handler both call onAttach, which undoes the onPause2
        // done before the request.
        launchWithCatch(
            block = {
                view?.onPause2()
                val result = model.p2mCloseVerifyGoogleAuth(
                    AuthenticationUpdateParams(
                        type = bean.pageType ,
                        state = state,
                        sourceVerifyCode = bean.userInputInfo.verificationCode.orEmpty(),
                        verifyCode = bean.userInputInfo.backUpCode?.trim().orEmpty()
                    )
                )
                view?.onAttach()
                if (result.completeSuccess) {
                    // The stored user follows the change: state 1 turned Google verification on.
                    UserSession.loadCurrentUser()?.let { it.userInfo?.isBindGoogleAuth = state == 1; UserSession.saveUser(it) }
                    // 返回的每一项按当前环境的密钥解密，空项保留为空字符串
                    view?.onCloseSucceeded((result.data?.map {
                        if (!it.isNullOrBlank()) {
                            // The environment name is read again for each returned item.
                            val env = EnvHolder.currentEnvName()
                            // Keys and IVs are chosen per environment: RELEASE gets one pair, and
                            // every other environment gets the other.
                            AesUtils.aesCbcNoPaddingDecrypt(
                                it,
                                if (env == "RELEASE") "RELEASE_KEY_HERE" else "DEBUG_KEY_HERE__",
                                if (env == "RELEASE") "RELEASE_IV_HERE_" else "DEBUG_IV_HERE___"
                            )
                        } else {
                            ""
                        }
                    } ?: ArrayList<String>()) as ArrayList<String>)
                } else {
                    // The server's failure message is shown, and the view stays open.
                    view?.showError(result.message.toString())
                }
            },
            onCountErrorCanceled = {
                view?.onAttach()
                view?.showError(it.message.toString())
            }
        )
    }
}
