/*
 * Maps each suspend method to one HTTP call on the customer back end or the quotes service, and
 * unwraps the typed payload from a ReturnModel. Retrofit builds each request from the annotations.
 * An @Body argument becomes the request body, @Query values are appended to the URL, and @Path
 * values are substituted into the path template. No method depends on another's result or call
 * order.
 */
package api

import area.AreaSelection
import ct4.common.base.PageBean
import ct4.common.entity.AccountExistBean
import ct4.common.entity.IpMessageBean
import ct4.common.entity.ModifyUserEmailBean
import ct4.common.entity.ModifyUserPhoneBean
import ct4.common.entity.RegisterForThirdParam
import ct4.common.entity.UploadAccessBean
import ct4.common.entity.UserBean
import ct4.common.entity.account.TradeAccountInfoBean
import ct4.common.entity.account.TradeAccountReconnectParam
import ct4.common.entity.chart.StockKLineBean
import ct4.common.entity.market.SnapshotReqParam
import ct4.common.entity.market.SnapshotRequestParam
import ct4.common.entity.market.StockDataBean
import ct4.common.entity.market.TickBean
import ct4.common.entity.market.TickReqBean
import ct4.common.entity.trading.OpenAccountUrlConfigBean
import ct4.common.entity.user.NoticePushBean
import ct4.common.entity.user.ThirdLoginInfoBean
import ct4.common.entity.user.UserInfo
import ct4.common.net.ReturnModel
import ct4.common.param.ModifyPwdParam
import ct4.common.param.SymbolIdParam
import ct4.common.param.VerifyCodeParam
import market.quote.SnapshotArray
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The account service of the customer back end: codes, area lookups, contact and password
 * changes, push settings, trade accounts and the quote snapshots the account pages show.
 */
interface AccountApi {

    // verification codes
    @POST("customer/account/sendPhoneCode")
    suspend fun sendPhoneCode(@Body param: VerifyCodeParam): ReturnModel<Any>

    /**
     * Takes the same VerifyCodeParam body as sendPhoneCode and posts it to the e-mail code path.
     */
    @POST("customer/account/sendEmailCode")
    suspend fun sendEmailCode(@Body param: VerifyCodeParam): ReturnModel<Any>

    /**
     * Also takes a VerifyCodeParam, but posts it to a separate path from sendPhoneCode.
     */
    @POST("customer/account/sendCodeSms")
    suspend fun sendCodeSms(@Body param: VerifyCodeParam): ReturnModel<Any>

    /**
     * Checks a code sent inside a ModifyPwdParam body; the payload is untyped (Any).
     */
    @POST("customer/account/verifyCodeValidate")
    suspend fun verifyCodeValidate(@Body param: ModifyPwdParam): ReturnModel<Any>

    // account and password
    @POST("customer/account/accountExist")
    suspend fun accountExist(@Body param: ModifyPwdParam): ReturnModel<AccountExistBean>

    /**
     * Uses the same ModifyPwdParam body type as accountExist and verifyCodeValidate.
     */
    @POST("customer/account/modifyUserPwd")
    suspend fun modifyUserPwd(@Body param: ModifyPwdParam): ReturnModel<Any>

    /**
     * The payload is the UserInfo the server returns after the change.
     */
    @POST("customer/account/modifyUserPhone")
    suspend fun modifyUserPhone(@Body param: ModifyUserPhoneBean): ReturnModel<UserInfo>

    /**
     * Like modifyUserPhone, this returns a UserInfo payload.
     */
    @POST("customer/account/modifyUserEmail")
    suspend fun modifyUserEmail(@Body param: ModifyUserEmailBean): ReturnModel<UserInfo>

    /**
     * Unlike the modify calls, this returns a UserBean rather than a UserInfo.
     */
    @POST("customer/account/registerForThird")
    suspend fun registerForThird(@Body param: RegisterForThirdParam): ReturnModel<UserBean>

    /**
     * Both arguments go into the URL query; the body is empty.
     */
    @GET("customer/account/getThirdAuthInfo")
    suspend fun getThirdAuthInfo(
        @Query("platType") platType: Int,
        @Query("region") region: String
    ): ReturnModel<ThirdLoginInfoBean>

    /**
     * fileType is sent as a query parameter, and the payload is an UploadAccessBean.
     */
    @GET("customer/account/getUploadAccess")
    suspend fun getUploadAccess(@Query("fileType") fileType: Int): ReturnModel<UploadAccessBean>

    // area
    @GET("customer/area/getIp")
    suspend fun getIp(): ReturnModel<IpMessageBean>

    /**
     * Takes no arguments; the answer is a Boolean inside the ReturnModel.
     */
    @GET("customer/area/isSupportArea")
    suspend fun isSupportArea(): ReturnModel<Boolean>

    @GET("customer/area/getSupportAreaByIp")
    suspend fun getSupportAreaByIp(): ReturnModel<AreaSelection>

    /**
     * Returns the same AreaSelection type as getSupportAreaByIp.
     */
    @GET("customer/area/getAreaSelection")
    suspend fun getAreaSelection(): ReturnModel<AreaSelection>

    // device, language and push
    @POST("customer/device/updateDeviceInfo/{lang}")
    suspend fun updateDeviceInfo(
        @Path("lang") lang: String,
        @Body params: Map<String, String>
    ): ReturnModel<Any>

    /**
     * {lang} is replaced by lang, so "en" gives customer/device/changeLanguage/en; params becomes
     * the body.
     */
    @POST("customer/device/changeLanguage/{lang}")
    suspend fun changeLanguage(
        @Path("lang") lang: String,
        @Body params: Map<String, String>
    ): ReturnModel<Any>

    @POST("customer/device/uploadRegId")
    suspend fun uploadRegId(@Query("clientId") clientId: String): ReturnModel<Any>

    @GET("customer/push/getNoticePush")
    suspend fun getNoticePush(): ReturnModel<NoticePushBean>

    /**
     * The payload is declared nullable, unlike getNoticePush, which returns the same bean type.
     */
    @GET("customer/push/getPushAuthInfo")
    suspend fun getPushAuthInfo(): ReturnModel<NoticePushBean?>

    /**
     * Sends back a NoticePushBean, the type getPushAuthInfo returns.
     */
    @POST("customer/push/updatePushAuthInfo")
    suspend fun updatePushAuthInfo(@Body bean: NoticePushBean): ReturnModel<Any>

    // trade accounts
    @GET("customer/trade/openUrlConfigs")
    suspend fun openUrlConfigs(): ReturnModel<List<OpenAccountUrlConfigBean>>

    /**
     * Both userId and accountTypeCode are query parameters.
     */
    @GET("customer/trade/getTradeAccountInfo")
    suspend fun getTradeAccountInfo(
        @Query("userId") userId: Long,
        @Query("accountTypeCode") accountTypeCode: String
    ): ReturnModel<TradeAccountInfoBean>

    /**
     * Returns the same type as getTradeAccountInfo but is keyed by acctId.
     */
    @GET("customer/trade/getAccountDetail")
    suspend fun getAccountDetail(
        @Query("userId") userId: Long,
        @Query("acctId") acctId: String
    ): ReturnModel<TradeAccountInfoBean>

    @POST("customer/trade/accountReconnect")
    suspend fun accountReconnect(@Body param: TradeAccountReconnectParam): ReturnModel<Any>

    // quotes shown on the account pages
    @POST("quotes/symbol/getSnapshot")
    suspend fun getSnapshot(@Body param: SnapshotReqParam): ReturnModel<List<StockDataBean>>

    /** The requested fields of each stock. */
    @POST("quotes/symbol/getSnapshotFields")
    suspend fun getSnapshot(@Body param: SnapshotRequestParam): ReturnModel<SnapshotArray>

    /**
     * Shares the SymbolIdParam body and the List<StockDataBean> payload shape with getSnapshot.
     */
    @POST("quotes/symbol/queryRecentOpenRecord")
    suspend fun queryRecentOpenRecord(@Body param: SymbolIdParam): ReturnModel<List<StockDataBean>>

    /**
     * Posts a TickReqBean to the getTick path and returns a PageBean of TickBean.
     */
    @POST("quotes/symbol/getTick")
    suspend fun getKline(@Body params: TickReqBean): ReturnModel<PageBean<TickBean>>

    /**
     * All six values are strings appended to the query; the payload is a StockKLineBean.
     */
    @GET("quotes/symbol/getKline")
    suspend fun fetchKLine(
        @Query("marketId") marketId: String,
        @Query("symbol") symbol: String,
        @Query("period") period: String,
        @Query("size") size: String,
        @Query("beginDate") beginDate: String,
        @Query("beginTime") beginTime: String
    ): ReturnModel<StockKLineBean>
}
