/*
 * Implements the login data layer with one network call per method through ServiceManager. Each
 * method reads EnvHolder.currentEnvData at call time, so a switch of environment applies from the
 * next request. Third-party auth info and third-party registration go to AccountApi; password and
 * verify logins go to LoginApi.
 */
package ct4.module.login.login

import api.AccountApi
import ct4.common.entity.RegisterForThirdParam
import ct4.common.entity.UserBean
import ct4.common.entity.user.ThirdLoginInfoBean
import ct4.common.helper.RegionType
import ct4.common.helper.TraderSettings
import ct4.common.net.ReturnModel
import ct4.common.param.UserLoginParam
import ct4.module.login.common.mvpmodel.RegisterAndLoginModel
import env.EnvHolder
import login.api.LoginApi
import network.ServiceManager

class LoginModel : RegisterAndLoginModel(), LoginContract.Model {

    override suspend fun p2mGetThirdAuthInfo(): ReturnModel<ThirdLoginInfoBean> {
        val currentNetSetting = EnvHolder.currentEnvData
        // Sends the fixed argument 1 with a region name: cloud trader builds send the originName
        // of CLOUD_TRADER4, all other builds that of BEE_MARKETS.
        return ServiceManager.apiService(AccountApi::class.java, currentNetSetting.baseUrl)
            .getThirdAuthInfo(
                1,
                (if (TraderSettings.isCloudTrader()) RegionType.CLOUD_TRADER4
                else RegionType.BEE_MARKETS).originName()
            )
    }

    override suspend fun p2mLoginUser(param: UserLoginParam): ReturnModel<UserBean> {

        val currentNetSetting = EnvHolder.currentEnvData

        return ServiceManager.apiService(LoginApi::class.java, currentNetSetting.baseUrl)
            .login(param)
    }

    override suspend fun p2mLoginUserByVerify(param: UserLoginParam): ReturnModel<UserBean> {
        val currentNetSetting = EnvHolder.currentEnvData
        return ServiceManager.apiService(LoginApi::class.java, currentNetSetting.baseUrl)
            .loginByVerify(param)
    }


    override suspend fun p2mRegisterForThird(param: RegisterForThirdParam): ReturnModel<UserBean> {
        val currentNetSetting = EnvHolder.currentEnvData

        return ServiceManager.apiService(AccountApi::class.java, currentNetSetting.baseUrl)
            .registerForThird(param)
    }
}
