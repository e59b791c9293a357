package ct4.module.login.authentication.input

import api.AccountApi
import login.api.LoginApi
import ct4.common.entity.UserBean
import ct4.common.net.ReturnModel
import ct4.common.param.UserLoginParam
import ct4.common.param.VerifyCodeParam
import env.EnvHolder
import network.ServiceManager

/**
 * 二次验证数据层
 * 负责处理二次验证相关的数据请求，包括发送验证码、谷歌验证、验证码验证和备份码验证
 */
class AuthenticationInputModel : AuthenticationInputContract.Model {

    /**
     * 发送邮箱验证码
     */
    override suspend fun p2mSendEmailCode(param: VerifyCodeParam): ReturnModel<Any> =
        ServiceManager.get<AccountApi>(EnvHolder.currentEnvData.baseUrl).sendEmailCode(param)

    /**
     * 发送手机验证码
     */
    override suspend fun p2mSendPhoneCode(param: VerifyCodeParam): ReturnModel<Any> =
        ServiceManager.get<AccountApi>(EnvHolder.currentEnvData.baseUrl).sendPhoneCode(param)

    /**
     * 验证码验证登录
     */
    override suspend fun p2mVerifyCodeLogin(param: UserLoginParam): ReturnModel<UserBean> =
        ServiceManager.get<LoginApi>(EnvHolder.currentEnvData.baseUrl).loginByVerify(param)

    /**
     * 谷歌验证登录
     */
    override suspend fun p2mVerifyGoogleAuth(params: UserLoginParam): ReturnModel<UserBean> =
        ServiceManager.get<LoginApi>(EnvHolder.currentEnvData.baseUrl).loginByGoogleAuth(params)

    /**
     * 备份码验证登录
     */
    override suspend fun p2mVerifyByBackupCode(params: UserLoginParam): ReturnModel<UserBean> =
        ServiceManager.get<LoginApi>(EnvHolder.currentEnvData.baseUrl).loginByBackupCode(params)
}
