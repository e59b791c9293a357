package ct4.module.login.accountinput

import ct4.common.net.ReturnModel
import ct4.module.login.accountinput.bean.AccountInputBean

/**
 * Send-code request of an account input row: the presenter validates the row and sends the code by
 * SMS or e-mail. Null means nothing was sent or the request failed.
 */
class SendVerifyCodeAction(private val fragment: AccountInputFragment) :
    suspend (AccountInputBean) -> ReturnModel<Any>? {
    override suspend fun invoke(bean: AccountInputBean): ReturnModel<Any>? {
        return fragment.presenter.v2pSendCodeSms(bean)
    }
}
