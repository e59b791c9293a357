package ct4.module.mine.setting.accountSecurity

import ct4.common.entity.RegisterForThirdParam
import ct4.common.net.ReturnModel
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Account security calls of the customer back end; user and token go in the headers the
 * interceptors add.
 */
interface SecurityApi {
    @GET("customer/user/queryUserBindInfo")
    suspend fun queryUserBindInfo(): ReturnModel<QueryUserBindInfoBean>

    @GET("customer/user/getThirdBindList")
    suspend fun getThirdBindList(): ReturnModel<List<UserThirdBindBean>>

    @GET("customer/user/queryIsBindGoogleAuth")
    suspend fun queryIsBindGoogleAuth(): ReturnModel<Boolean>

    /** Binds the account of a third-party sign-in (platform = the sign-in's sdk id). */
    @POST("customer/user/bindThird")
    suspend fun bindThird(@Body param: RegisterForThirdParam): ReturnModel<Any>

    @POST("customer/user/unbindThird")
    suspend fun unbindThird(@Query("id") id: Long, @Query("platformType") platformType: Int): ReturnModel<Any>

    /** Cancels the user's account. */
    @POST("customer/user/unregister")
    suspend fun unregister(): ReturnModel<Any>
}
