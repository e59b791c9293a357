/*
 * Wraps the SecurityApi calls for the account-security presenter. Each is a suspending
 * pass-through that returns the server's ReturnModel as it comes.
 */
package ct4.module.mine.setting.accountSecurity

import api.AccountApi
import ct4.base.mvp.IBaseModel
import ct4.common.entity.RegisterForThirdParam
import ct4.common.entity.user.ThirdLoginInfoBean
import ct4.common.helper.RegionType
import ct4.common.helper.TraderSettings
import ct4.common.net.ReturnModel
import env.EnvHolder
import network.ServiceManager

/**
 * Requests of the account security screen, sent to the current environment's base URL.
 */
class SecurityModel : IBaseModel {

    /**
     * The base URL is read again on every call, so the next request picks up a change of
     * environment.
     */
    private fun api(): SecurityApi =
        ServiceManager.apiService(SecurityApi::class.java, EnvHolder.currentEnvData.baseUrl)

    suspend fun p2mQueryUserBindInfo(): ReturnModel<QueryUserBindInfoBean> = api().queryUserBindInfo()

    suspend fun p2mGetThirdBindList(): ReturnModel<List<UserThirdBindBean>> = api().getThirdBindList()

    suspend fun p2mQueryIsBindGoogleAuth(): ReturnModel<Boolean> = api().queryIsBindGoogleAuth()

    suspend fun p2mBindThird(param: RegisterForThirdParam): ReturnModel<Any> = api().bindThird(param)

    /**
     * id and type go out as the query parameters id and platformType.
     */
    suspend fun p2mUnbindThird(id: Long, type: Int): ReturnModel<Any> = api().unbindThird(id, type)

    suspend fun p2mUnregister(): ReturnModel<Any> = api().unregister()

    /** The web sign-in of the fastbull account (platform 1) for this app's region. */
    suspend fun p2mGetThirdAuthInfo(): ReturnModel<ThirdLoginInfoBean> =
        ServiceManager.apiService(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .getThirdAuthInfo(
                1,
                (if (TraderSettings.isCloudTrader()) RegionType.CLOUD_TRADER4
                else RegionType.BEE_MARKETS).originName()
            )
}
