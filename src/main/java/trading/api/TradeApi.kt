/*
 * Declares the Retrofit endpoints for trading: placing, closing, cancelling, modifying and
 * batch-closing orders, reading order, symbol, margin and profit data, and fetching paged order
 * lists and analysis data by account. Retrofit builds the implementation from these annotations,
 * and each relative path resolves against the base URL the Retrofit instance is configured with.
 * Every method is a suspend function, so it can only be called from a coroutine, and each wraps
 * its payload in a ReturnModel. The order-changing calls and the order-detail and history-summary
 * reads pass the uid and ct4Token headers on each call; the other methods send only query
 * parameters or a TradeOrderListParam body.
 */
package trading.api

import ct4.common.base.PageBean
import ct4.common.entity.trading.OrderDetailBean
import ct4.common.entity.trading.SymbolInfoBean
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.entity.trading.TradeOrderListParam
import ct4.common.entity.trading.TradeOrderMarginBean
import ct4.common.entity.trading.TradeOrderProfitBean
import ct4.common.net.ReturnModel
import ct4.common.push.trade.OrderInfoBean
import ct4.module.trading.analysis.bean.TradeDataBalanceEquityBean
import ct4.module.trading.analysis.bean.TradeDataChartProfitBean
import ct4.module.trading.analysis.bean.TradeDataDistributionListBean
import ct4.module.trading.analysis.bean.TradeDataStatisticsBean
import ct4.module.trading.analysis.bean.TradeDataSummaryBean
import ct4.module.trading.analysis.bean.TradeDataTimeStatisticsListBean
import ct4.module.trading.analysis.bean.TradeDataTwrBean
import ct4.module.trading.history.bean.TradeOrderHistorySummaryBean

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Query

interface TradeApi {

    /**
     * Order fields go in a string-keyed map body, so the map keys must match the names the server
     * expects; uid and token are sent as headers on this request only.
     */
    @POST("trade/order")
    suspend fun placeOrder(
        @Header("uid") uid: Long, @Header("ct4Token") token: String, @Body param: Map<String, String?>
    ): ReturnModel<OrderInfoBean>

    @POST("trade/order/close")
    suspend fun closeOrder(
        @Header("uid") uid: Long, @Header("ct4Token") token: String, @Body param: Map<String, String?>
    ): ReturnModel<OrderInfoBean>

    @HTTP(method = "DELETE", path = "trade/order", hasBody = true)
    suspend fun cancelOrder(
        @Header("uid") uid: Long, @Header("ct4Token") token: String, @Body param: Map<String, String?>
    ): ReturnModel<Any>

    /**
     * Uses the same path as placeOrder, cancelOrder and getOrderDetail; only the HTTP method tells
     * these four operations apart.
     */
    @PATCH("trade/order")
    suspend fun modifyOrder(
        @Header("uid") uid: Long, @Header("ct4Token") token: String, @Body param: Map<String, String?>
    ): ReturnModel<OrderInfoBean>


    /**
     * Both ids travel as query parameters, and the auth headers are still required even though
     * this call only reads.
     */
    @GET("trade/order")
    suspend fun getOrderDetail(
        @Header("uid") uid: Long, @Header("ct4Token") token: String, @Query("accountId") accountId: Long,
        @Query("orderId") orderId: Long
    ): ReturnModel<OrderDetailBean>

    /**
     * orderStatus and orderType are sent as the raw ints the caller passes in; no mapping happens
     * here.
     */
    @GET("trade/order/history-summary")
    suspend fun getHistorySummary(
        @Header("uid") uid: Long,
        @Header("ct4Token") token: String,
        @Query("accountId") accountId: Long,
        @Query("orderStatus") orderStatus: Int,
        @Query("orderType") orderType: Int
    ): ReturnModel<TradeOrderHistorySummaryBean>


    /**
     * Unlike the order calls above, this one carries no uid or ct4Token header.
     */
    @GET("account/tradeData/getDataSummary")
    suspend fun getDataSummary(
        @Query("accountId") accountId: Long,
    ): ReturnModel<TradeDataSummaryBean>

    @GET("trade/order/margin")
    suspend fun getOrderMargin(
        @Query("accountId") accountId: Long,
        @Query("symbolId") symbolId: String,
        @Query("orderType") orderType: Int,
        @Query("ticketAmount") ticketAmount: Double,
        @Query("price") price: Double?,
    ): ReturnModel<TradeOrderMarginBean>


    /**
     * getHistoryOrder, getOrderPendingList and getOrderTakeList all POST the same
     * TradeOrderListParam body and return a PageBean of TradeOrderInfoBean.
     */
    @POST("account/tradeAccount/getOrderHistoryList")
    suspend fun getHistoryOrder(@Body param: TradeOrderListParam): ReturnModel<PageBean<TradeOrderInfoBean>>

    @POST("account/tradeAccount/getOrderPendingList")
    suspend fun getOrderPendingList(@Body param: TradeOrderListParam): ReturnModel<PageBean<TradeOrderInfoBean>>

    @POST("account/tradeAccount/getOrderTakeList")
    suspend fun getOrderTakeList(@Body param: TradeOrderListParam): ReturnModel<PageBean<TradeOrderInfoBean>>

    /**
     * symbolId is a String here, while order ids elsewhere are Long.
     */
    @GET("trade/symbol")
    suspend fun getSymbolInfo(
        @Query("accountId") accountId: Long,
        @Query("symbolId") symbolId: String,
    ): ReturnModel<SymbolInfoBean>

    /**
     * Pages by cursor: orderIdStart sets where the page begins and pageSize how many rows to
     * return, unlike getReportList, which pages by pageIndex.
     */
    @GET("account/tradeData/getDurationList")
    suspend fun getDurationList(
        @Query("accountId") accountId: Long,
        @Query("period") period: Int,
        @Query("orderIdStart") orderIdStart: Long,
        @Query("pageSize") pageSize: Int,
    ): ReturnModel<TradeDataTimeStatisticsListBean>

    @GET("account/tradeData/getTwrList")
    suspend fun getTwrList(
        @Query("accountId") accountId: Long,
        @Query("period") period: Int,
    ): ReturnModel<TradeDataTwrBean>

    @GET("account/tradeData/getTradeDistribution")
    suspend fun getTradeDistribution(
        @Query("accountId") accountId: Long,
        @Query("period") period: Int,
    ): ReturnModel<TradeDataDistributionListBean>


    /**
     * Returns a plain List rather than a PageBean, so this call has no paging.
     */
    @GET("account/tradeData/getBalanceEquityList")
    suspend fun getBalanceEquityList(
        @Query("accountId") accountId: Long,
        @Query("period") period: Int,
        @Query("type") type: Int,
    ): ReturnModel<List<TradeDataBalanceEquityBean>>

    @GET("account/tradeData/getTradeStatistics")
    suspend fun getTradeStatistics(
        @Query("accountId") accountId: Long,
    ): ReturnModel<TradeDataStatisticsBean>


    /**
     * Sends a hypothetical targetPrice together with the order id, and the profit comes back in
     * TradeOrderProfitBean.
     */
    @GET("trade/order/profit")
    suspend fun getOrderProfit(
        @Query("accountId") accountId: Long, @Query("orderId") orderId: Long, @Query("targetPrice") targetPrice: Double
    ): ReturnModel<TradeOrderProfitBean>


    @GET("account/tradeData/getReportList")
    suspend fun getReportList(
        @Query("accountId") accountId: Long, @Query("type") type: Int, @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int
    ): ReturnModel<PageBean<TradeDataChartProfitBean>>

    /**
     * The result is typed as ReturnModel<Any>, so callers get no typed payload back.
     */
    @POST("trade/order/closeBatch")
    suspend fun closeOrderBatch(
        @Header("uid") uid: Long, @Header("ct4Token") token: String, @Body param: Map<String, String?>
    ): ReturnModel<Any>
}
