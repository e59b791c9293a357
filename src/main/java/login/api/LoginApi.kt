/*
 * Declares the Retrofit service for the login module's network calls: Google authenticator setup,
 * phone and email registration, password, code, Google-auth and backup-code login, backup-code
 * generation and password recovery. Each method is a suspend call, so it must be invoked from a
 * coroutine, and each wraps its payload in ReturnModel. Paths are resolved against the base URL of
 * whatever Retrofit instance builds this interface. The same googleAuth path is read with GET and
 * updated with POST. Only retrievePassword uses a path outside the customer/ prefix.
 */
package login.api

import ct4.common.entity.ForgetBean
import ct4.common.entity.UserBean
import ct4.common.net.ReturnModel
import ct4.common.param.ForgetParam
import ct4.common.param.UserLoginParam
import ct4.module.login.authentication.bean.AuthenticationGoogle
import ct4.module.login.authentication.bean.AuthenticationUpdateParams
import ct4.module.login.common.param.RegisterAndLoginUserEmailParam
import ct4.module.login.common.param.RegisterAndLoginUserParam
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Internal to the module, so only code in the login module can build or call this service; the
 * four login variants share UserLoginParam and differ only in endpoint.
 */
internal interface LoginApi {
    /**
     * 获取谷歌验证码
     */
    @GET("customer/user/googleAuth")
    suspend fun getGoogleAuth() : ReturnModel<AuthenticationGoogle>


    /**
     * 更新谷歌验证码
     *
     * @param params 数据
     */
    @POST("customer/user/googleAuth")
    suspend fun  updateGoogleAuth(@Body params: AuthenticationUpdateParams): ReturnModel<List<String>>

    /**
     * 手机注册
     *
     * @param param 数据
     * @return ReturnModel<UserBean>
     */
    @POST("customer/login/registerPhone")
    suspend fun registerPhone(@Body param: RegisterAndLoginUserParam): ReturnModel<UserBean>

    /**
     * 邮箱注册
     * @return ReturnModel<UserBean>
     */
    @POST("customer/login/registerEmail")
    suspend fun registerEmail(@Body param: RegisterAndLoginUserEmailParam): ReturnModel<UserBean>


    /**
     * 验证码登录
     *
     * @param param 数据
     */
    @POST("customer/login/loginByVerify")
    suspend fun loginByVerify(@Body param: UserLoginParam): ReturnModel<UserBean>

    /**
     * 用户登录
     *
     * @param param 数据
     */
    @POST("customer/login/login")
    suspend fun login(@Body param: UserLoginParam): ReturnModel<UserBean>


    /**
     * 谷歌验证码登录
     *
     * @param param 数据
     */
    @POST("customer/login/loginByGoogleAuth")
    suspend fun loginByGoogleAuth(@Body param: UserLoginParam): ReturnModel<UserBean>


    /**
     * 备份码登录
     *
     * @param param 数据
     */
    @POST("customer/login/loginByBackupCode")
    suspend fun loginByBackupCode(@Body param: UserLoginParam): ReturnModel<UserBean>

    /**
     * 生成备份码
     */
    @GET("customer/login/generateBackupCode")
    suspend fun generateBackupCode(): ReturnModel<List<String>>

    /**
     * 忘记密码
     *
     * @param param 数据
     */
    @POST("CloudTrader4/app/api/trader/retrieveUserPwd")
    suspend fun retrievePassword(@Body param: ForgetParam): ReturnModel<ForgetBean>
}
