/*
 * Declares the suspend Retrofit calls for plates, K-lines, market lists, watchlist groups and
 * items, order lists, tick data and symbol search, each returning a ReturnModel wrapper, so
 * callers must run them in a coroutine. Reads use GET with query parameters, while writes and
 * filtered lists use POST with a request body. The paged calls take a page index and a page size.
 * The nullable sortBy and sortOrder arguments are left out of the query when null, which lets the
 * server apply its default order.
 */
package api

import ct4.common.base.PageBean
import ct4.common.entity.chart.StockKLineBean
import ct4.common.entity.market.StockDataBean
import ct4.common.entity.market.StockSearchParam
import ct4.common.entity.trading.TradeOrderInfoBean
import ct4.common.entity.trading.TradeOrderListParam
import ct4.common.net.ReturnModel
import ct4.module.market.common.bean.MarketPlateBean
import ct4.module.market.common.bean.ModifyOptionalParam
import ct4.module.market.common.bean.SortMyStockParam
import ct4.module.market.common.bean.StockInfoBean
import ct4.module.market.common.bean.WatchlistGroup
import ct4.module.market.common.bean.WatchlistGroupArrBean
import ct4.module.market.common.bean.WatchlistGroupModifyParam
import ct4.module.market.common.bean.WatchlistGroupOrderParam
import ct4.module.market.common.bean.WatchlistPageBean
import ct4.module.market.market.more.bean.SecondaryMarketBean
import ct4.module.market.quotationdetail.material.bean.MaterialBean
import ct4.module.market.quotationdetail.quotation.bean.SymbolArrBean
import ct4.module.market.quotationdetail.quotation.bean.TransactionBean
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paths that start with "/" resolve from the host root, while paths without one, such as
 * "quotes/..." and "CloudTrader4/app/...", are appended to the base URL's path. For that reason
 * getSpecification and getStockInfo can resolve differently from getKline when the base URL has a
 * path segment.
 */
interface MarketQuoteApi {
    //获取所有板块
    @GET("quotes/symbol/getPlate")
    suspend fun getPlates(): ReturnModel<List<MarketPlateBean>>

    /**
     * Every argument, including size and the begin date and time, is sent as a String, so the
     * caller is responsible for formatting them.
     */
    @GET("/CloudTrader4/app/api/quotation/getKline")
    suspend fun getKline(
        @Query("marketId") marketId: String,
        @Query("symbol") symbol: String,
        @Query("period") period: String,
        @Query("size") size: String,
        @Query("beginDate") beginDate: String,
        @Query("beginTime") beginTime: String,
    ): ReturnModel<StockKLineBean>

    /**
     * ReturnModel<Any> leaves the response data untyped, so callers can only check the wrapper's
     * result.
     */
    @POST("quotes/userOperate/modifyOptionalGroupOrder")
    suspend fun modifyOptionalGroupOrder(@Body param: WatchlistGroupOrderParam): ReturnModel<Any>

    /**
     * Like the group order call, this returns untyped data and only reports success or failure
     * through the wrapper.
     */
    @POST("quotes/userOperate/sortMyStock")
    suspend fun sortMyStock(@Body param: SortMyStockParam): ReturnModel<Any>

    /**
     * The result is a MutableList, so the caller can reorder or filter it in place.
     */
    @GET("/CloudTrader4/app/api/quotation/getMarket")
    suspend fun getMarket(@Query("plateId") plateId: Int): ReturnModel<MutableList<SecondaryMarketBean>>

    //获取自选股详细列表
    @GET("quotes/userOperate/getOptionalList")
    suspend fun getOptionalList(
        @Query("groupId") groupId: Long,
        @Query("categoryId") categoryId: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("sortBy") sortBy: Int?,
        @Query("sortOrder") sortOrder: Int?,
    ): ReturnModel<WatchlistPageBean>

    //获取市场详细行情列表
    @GET("quotes/symbol/marketList")
    suspend fun getMarketList(
        @Query("categoryId") categoryId: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("sortBy") sortBy: Int?,
        @Query("sortOrder") sortOrder: Int?,
    ): ReturnModel<PageBean<StockDataBean>>

    //获取自选股所有分组
    @GET("quotes/userOperate/getOptionalGroup")
    suspend fun getOptionalGroup(): ReturnModel<WatchlistGroupArrBean>

    //历史委托列表
    @POST("account/tradeAccount/getOrderTakeList")
    suspend fun getOrderTakeList(@Body param: TradeOrderListParam): ReturnModel<PageBean<TradeOrderInfoBean>>

    /**
     * This call uses the same parameter and result types as getOrderTakeList, so one parameter
     * object can query either pending or historical orders.
     */
    @POST("account/tradeAccount/getOrderPendingList")
    suspend fun getOrderPendingList(@Body param: TradeOrderListParam): ReturnModel<PageBean<TradeOrderInfoBean>>

    /**
     * Unlike getKline, marketId is a Long here, and there is no leading slash on the path.
     */
    @GET("CloudTrader4/app/api/quotation/getSpecification")
    suspend fun getSpecification(
        @Query("marketId") marketId: Long,
        @Query("symbol") symbol: String
    ): ReturnModel<MaterialBean>

    /**
     * The page number is sent under the query name "page", not "pageIndex" as in the other paged
     * calls.
     */
    @GET("CloudTrader4/app/api/quotation/getStockInfo")
    suspend fun getStockInfo(
        @Query("marketId") marketId: Long,
        @Query("page") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
    ): ReturnModel<StockInfoBean>

    //获取指数相关个股列表
    @GET("/CloudTrader4/app/api/quotation/getIndexRevelanceSymbol")
    suspend fun getIndexRelevanceSymbol(
        @Query("marketId") marketId: Long,
        @Query("symbol") symbol: String
    ): ReturnModel<SymbolArrBean>

    //获取分时成交列表
    @GET("/CloudTrader4/app/api/quotation/getTick")
    suspend fun getTick(
        @Query("marketId") marketId: Long,
        @Query("symbol") symbol: String,
        @Query("tickNum") tickNum: Int,
        @Query("endTickOffset") endTickOffset: Long,
        @Query("onlyToday") onlyToday: Int
    ): ReturnModel<TransactionBean>

    //自选股分组 新增/修改 OptionalGroup
    @POST("quotes/userOperate/modifyOptionalGroup")
    suspend fun modifyOptionalGroup(@Body param: WatchlistGroupModifyParam): ReturnModel<WatchlistGroup>

    //自选股新增/删除 optional
    @POST("quotes/userOperate/modifyOptional")
    suspend fun modifyOptional(@Body param: ModifyOptionalParam): ReturnModel<Any>

    //搜索标的物
    @POST("base/search/quotes")
    suspend fun searchQuotes(@Body param: StockSearchParam): ReturnModel<PageBean<StockDataBean>>
}
