package api

import ct4.common.base.PageBean
import ct4.common.entity.account.TradeAccountInfoBean
import ct4.common.entity.user.UserAuthInfoBean
import ct4.common.entity.user.UserInfo
import ct4.common.net.ReturnModel
import com.evretra.bls.uilib.module.common.entity.PageByIndexReturnBean
import ct4.lib.ui.manager.AppUpdateBean
import ct4.module.mine.earlywarning.bean.EarlyWarningBean
import ct4.module.mine.messageCenter.bean.GetHistroyBean
import ct4.module.mine.messageCenter.bean.HistoryMsgBean
import ct4.module.mine.messageCenter.bean.MessageItem
import ct4.module.mine.messageCenter.bean.MsgInfoArrBean
import ct4.module.mine.messageCenter.bean.NoticeListParams
import ct4.module.mine.messageCenter.bean.NoticeDetailBean
import ct4.module.mine.earlywarning.bean.EarlyWarningParam
import ct4.module.mine.trade.bean.TradeAccountListParam
import ct4.module.mine.trade.bean.TradeAccountUpdateParam
import ct4.module.mine.setting.personaldata.bean.ModifyUserMsgBean
import ct4.common.param.MineFeedbackParam
import ct4.module.mine.trade.bean.DemoAcctForClientAddParam
import ct4.module.mine.trade.bean.OpenAcctConfigListBean
import ct4.module.mine.trade.bean.QueryOpenAcctConfigParam
import ct4.module.mine.trade.bean.TradeAccountCreateInfoBean
import ct4.module.mine.trade.bean.TradeAccountDeleteParam
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The user's session, profile and trade-account calls. The user and the token go in the headers
 * the interceptors add.
 */
interface MessageApi {

    /** Ends the session of the token. */
    @POST("customer/login/logout")
    suspend fun logout(): ReturnModel<Any>

    /** Same call as [logout]. */
    @POST("customer/login/logout")
    suspend fun logOut(): ReturnModel<Any>

    /** A page of the user's notices. */
    @POST("customer/notice/list")
    suspend fun getNoticeList(@Body params: NoticeListParams): ReturnModel<PageByIndexReturnBean<MessageItem.NoticeListBean>>

    /** One notice in full, in the language [languageType]. */
    @GET("customer/notice/detail")
    suspend fun getNoticeDetail(
        @Query("id") id: Long,
        @Query("serviceType") serviceType: Int,
        @Query("languageType") languageType: Int
    ): ReturnModel<NoticeDetailBean>

    /** Removes the phone number from the account; [params] holds the password ("pwd", MD5). */
    @POST("customer/user/unbindUserPhone")
    suspend fun unbindUserPhone(@Body params: Map<String, String>): ReturnModel<Any>

    /** Removes the e-mail address from the account; [params] holds the password ("pwd", MD5). */
    @POST("customer/user/unbindUserEmail")
    suspend fun unbindUserEmail(@Body params: Map<String, String>): ReturnModel<Any>

    /** Deletes one notice. */
    @POST("customer/notice/delete")
    suspend fun deleteNotice(@Query("id") id: Long): ReturnModel<Any>

    /** Marks messages (read state and the like). */
    @POST("customer/msg/modify")
    suspend fun modifyMsg(@Body msgInfoArr: MsgInfoArrBean): ReturnModel<Any>

    /** The message history of a conversation. */
    @POST("customer/msg/history")
    suspend fun getHistoryMsg(@Body param: GetHistroyBean): ReturnModel<HistoryMsgBean>

    /** Whether a newer app version exists for this installed version and trader type. */
    @GET("base/app/checkUpdate")
    suspend fun checkAppUpdate(
        @Query("versionCode") versionCode: Int,
        @Query("traderType") traderType: Int
    ): ReturnModel<AppUpdateBean>

    /** The user of the token; fails with a token subCode when the session is no longer valid. */
    @GET("customer/login/checkUserToken")
    suspend fun checkUserToken(): ReturnModel<UserInfo>

    @GET("customer/user/queryUserInfo")
    suspend fun queryUserInfo(@Query("userId") userId: Long): ReturnModel<UserInfo>

    @GET("customer/user/getAuthList")
    suspend fun getAuthList(@Query("userId") userId: Long): ReturnModel<List<UserAuthInfoBean>>

    @POST("customer/trade/getAccountList")
    suspend fun getAccountList(@Body param: TradeAccountListParam): ReturnModel<PageBean<TradeAccountInfoBean>>

    /** Changes a trade account's password (old and new, encrypted). */
    @POST("customer/trade/changePassword")
    suspend fun changePassword(@Body param: TradeAccountUpdateParam): ReturnModel<Any?>

    /** A page of the user's price alerts. */
    @GET("customer/warning/list")
    suspend fun earlyWarningList(
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int
    ): ReturnModel<PageBean<EarlyWarningBean>>

    /** Deletes the price alerts with these ids. */
    @POST("customer/warning/delete")
    suspend fun delEarlyWarning(@Body ids: List<String>): ReturnModel<Any>

    /** Saves price alerts (new ones, or edits of those with an id). */
    @POST("customer/warning/create")
    suspend fun createEarlyWarning(@Body param: List<EarlyWarningParam>): ReturnModel<Any>

    /** Changes the user's nickname and/or avatar URL (null fields stay as they are). */
    @POST("customer/user/modifyUserInfo")
    suspend fun modifyUserInfo(@Body param: ModifyUserMsgBean): ReturnModel<Any>

    /** Sends the user's feedback (type, text and contact). */
    @POST("customer/feedback/add")
    suspend fun postAppFeedFile(@Body param: MineFeedbackParam): ReturnModel<Any>

    /** A page of the account-opening configurations. */
    @POST("customer/trade/getOpenAcctConfigPage")
    suspend fun getOpenAcctConfigPage(@Body param: QueryOpenAcctConfigParam): ReturnModel<OpenAcctConfigListBean>

    /** Creates a demo trade account for the user. */
    @POST("customer/trade/addDemoAcctForClient")
    suspend fun addDemoAcctForClient(@Body param: DemoAcctForClientAddParam): ReturnModel<TradeAccountCreateInfoBean>

    /** The leverages a trade account may switch to, e.g. "100". */
    @GET("customer/trade/getLeverageList")
    suspend fun getLeverageList(@Query("accountId") accountId: String): ReturnModel<List<String>>

    /** Sets a trade account's leverage. */
    @POST("customer/trade/changeLeverage")
    suspend fun changeLeverage(@Query("accountId") accountId: String, @Query("leverage") leverage: String): ReturnModel<Any>

    /** Removes a connected trade account from the user's list. */
    @POST("customer/trade/deleteAccount")
    suspend fun deleteAccount(@Body param: TradeAccountDeleteParam): ReturnModel<Any>
}
