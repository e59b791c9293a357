/*
 * Implements the contract's calls over AccountApi. Each method gets the service from
 * ServiceManager with the current environment's base URL and returns the API's ReturnModel
 * unchanged. Only the SMS request is built and altered here.
 */
package ct4.module.mine.setting.bindphone

import api.AccountApi
import area.AreaSelection
import ct4.common.entity.ModifyUserPhoneBean
import ct4.common.entity.user.UserInfo
import ct4.common.net.ReturnModel
import ct4.common.param.VerifyCodeParam
import com.galvenia.common.utils.crypto.AesUtils
import env.EnvHolder
import network.ServiceManager

class BindPhoneModel : BindPhoneContract.Model {

    override suspend fun p2mGetSupportAreaByIp(): ReturnModel<AreaSelection> {
        // The base URL is read on every call, so a change to EnvHolder's current environment
        // applies to the next request.
        return ServiceManager.getService(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl).getSupportAreaByIp()
    }

    override suspend fun v2pSendCodeSms(
        phone: String,
        countryCode: Long,
        smsType: Int
    ): ReturnModel<Any> {
        val param = VerifyCodeParam()
        // Only the encrypted phone is put in the request; countryCode and smsType are sent unchanged.
        param.phone = AesUtils.encrypt(phone)
        param.countryCode = countryCode
        param.type = smsType
        return ServiceManager.getService(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl).sendCodeSms(param)
    }

    override suspend fun v2pModifyUserPhone(params: ModifyUserPhoneBean): ReturnModel<UserInfo> {
        return ServiceManager.getService(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .modifyUserPhone(params)
    }
}
