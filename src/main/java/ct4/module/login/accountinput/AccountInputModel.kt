/*
 * Builds a VerifyCodeParam for one send-code request and passes it to the AccountApi service
 * looked up for the current environment's base URL. Each call is independent and the class keeps
 * no state between calls.
 */
package ct4.module.login.accountinput

import api.AccountApi
import ct4.common.net.ReturnModel
import ct4.common.param.VerifyCodeParam
import com.galvenia.common.utils.crypto.AesUtils
import env.EnvHolder
import network.ServiceManager

/**
 * Sends the verification code of the account input page, by SMS or by e-mail, against the current
 * environment's base URL.
 */
class AccountInputModel {

    suspend fun v2pSendCodeSms(phone: String, countryCode: Long?, codeLength: Int): ReturnModel<Any> {
        val param = VerifyCodeParam()
        // The phone number is encrypted before it is sent, while an e-mail address is only
        // trimmed.
        param.phone = AesUtils.encrypt(phone)
        // A null country code is sent as 0.
        param.countryCode = countryCode ?: 0L
        // The requested code length goes into the type field.
        param.type = codeLength
        return ServiceManager.getService(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .sendPhoneCode(param)
    }

    suspend fun v2pSendCodeEmail(email: String, codeLength: Int): ReturnModel<Any> {
        val param = VerifyCodeParam()
        param.email = email.trim()
        param.type = codeLength
        return ServiceManager.getService(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .sendEmailCode(param)
    }
}
