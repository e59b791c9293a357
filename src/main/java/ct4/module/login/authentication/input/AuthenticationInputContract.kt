/*
 * Declares the data-layer contract for second-step login: a Model whose suspend calls send an
 * email or phone code or log in by code, Google authenticator or backup code.
 */
package ct4.module.login.authentication.input

import ct4.base.mvp.IBaseModel
import ct4.common.entity.UserBean
import ct4.common.net.ReturnModel
import ct4.common.param.UserLoginParam
import ct4.common.param.VerifyCodeParam

/**
 * 二次验证相关契约接口
 */
interface AuthenticationInputContract {

    /**
     * Send calls return ReturnModel<Any>; the three login calls return ReturnModel<UserBean>, and
     * all must run inside a coroutine.
     */
    interface Model : IBaseModel {
        /**
         * 发送邮箱验证码
         */
        suspend fun p2mSendEmailCode(param: VerifyCodeParam): ReturnModel<Any>

        /**
         * 发送手机验证码
         */
        suspend fun p2mSendPhoneCode(param: VerifyCodeParam): ReturnModel<Any>

        /**
         * 验证码验证登录
         */
        suspend fun p2mVerifyCodeLogin(param: UserLoginParam): ReturnModel<UserBean>

        /**
         * 谷歌验证登录
         */
        suspend fun p2mVerifyGoogleAuth(params: UserLoginParam): ReturnModel<UserBean>

        /**
         * 备份码验证登录
         */
        suspend fun p2mVerifyByBackupCode(params: UserLoginParam): ReturnModel<UserBean>
    }
}
