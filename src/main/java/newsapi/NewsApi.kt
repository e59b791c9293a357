/*
 * Declares the Retrofit endpoints for news, search, economic calendar and quote data. Every call
 * is a suspend function that returns ReturnModel<String>, so each payload arrives as a raw string
 * for the caller to parse. The search calls also send a version header.
 */
package newsapi

import ct4.common.net.ReturnModel
import ct4.module.news.common.bean.calendar.MarketKlineByBothWayReqBean
import ct4.module.news.common.bean.news.MarketKlineReqBean
import ct4.module.news.common.bean.news.NewsRequestParam
import ct4.module.news.common.bean.search.SearchNewsRequestParam
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface NewsApi {

    /*
    * 文章搜索
    * */
    @POST("fastbull-search-service/api/postSearchNews")
    suspend fun postSearchNews(
        @Body postBody: SearchNewsRequestParam,
        @Header("version") version: String
    ): ReturnModel<String>

    /*
* 日历搜索
* */
    @POST("fastbull-search-service/api/postSearchCalendar")
    suspend fun postSearchCalendar(
        @Body postBody: SearchNewsRequestParam,
        @Header("version") version: String
    ): ReturnModel<String>

    /**
     * Posts the request bean in the body, with no version header, unlike the search calls.
     */
    @POST("fastbull-quotes-service/api/postKlineByBothway")
    suspend fun postKlineByBothway(@Body postBody: MarketKlineByBothWayReqBean): ReturnModel<String>

    /*
    * 根据tagIds 分页获取文章列表
    * */
    @GET("fastbull-news-service/api/getNewsPageByTagIds")
    suspend fun getNewsPageByTagIds(
        @Query("timestamp") timestamp: Long,
        @Query("pageSize") pageSize: Int,
        @Query("tagIds") tagIds: String,
        @Query("checkImportant") checkImportant: Int,
        @Query("includeCalendar") includeCalendar: Int,
        @Query("hasOfficialDetail") hasOfficialDetail: String,
    ): ReturnModel<String>

    /*
    * 按时间倒序查询新闻
    * */
    @POST("fastbull-news-service/api/getNewsPageOrderByTimeDesc")
    suspend fun getNewsPageOrderByTimeDesc(
        @Body postBody: NewsRequestParam,
    ): ReturnModel<String>

    /*
    * 相关文章搜索
    * */
    @POST("fastbull-search-service/api/postSearchQuotesNews")
    suspend fun postSearchQuotesNews(
        @Body postBody: SearchNewsRequestParam,
        @Header("version") version: String
    ): ReturnModel<String>

    /*
    * 获取日历详情的数据解读
    * */
    @GET("fastbull-news-service/api/getNewsCalendarDetailByUnscramble")
    suspend fun getNewsCalendarDetailByUnscramble(
        @Query("calendarId") calendarId: Int,
        @Query("website") website: Int,
        @Query("fromType") fromType: Int,
    ): ReturnModel<String>

    /**
     * Sends no query parameters.
     */
    @GET("fastbull-news-service/api/getAINewsTagList")
    suspend fun getAINewsTagList(): ReturnModel<String>

    /**
     * Sends no query parameters, like the other list lookups below.
     */
    @GET("fastbull-news-service/api/getCountryList")
    suspend fun getCountryList(): ReturnModel<String>


    @GET("fastbull-news-service/api/getEconomicsAttribute")
    suspend fun getEconomicsAttribute(): ReturnModel<String>

    @GET("fastbull-news-service/api/getEconomicsCategory")
    suspend fun getEconomicsCategory(): ReturnModel<String>

    @GET("fastbull-quotes-service/api/getHotStocksCalendar")
    suspend fun getHotStocksCalendar(): ReturnModel<String>

    /**
     * Retrofit leaves out the website parameter when it is null. startDate and endDate are passed
     * as Long timestamps.
     */
    @GET("fastbull-news-service/api/getNewsCalendarChart")
    suspend fun getNewsCalendarChart(
        @Query("unscrambleId") unscrambleId: String,
        @Query("startDate") startDate: Long,
        @Query("endDate") endDate: Long,
        @Query("website") website: Int?,
    ): ReturnModel<String>

    //根据NewsId返回新闻内容详情
    @GET("fastbull-news-service/api/getQuotesNewsDetailByNewsId")
    suspend fun getQuotesNewsDetailByNewsId(
        @Query("newsId") newsId: String,
        @Query("optType") optType: String,
    ): ReturnModel<String>

    //获取K线图数据
    @POST("fastbull-quotes-service/api/postKline")
    suspend fun postKline(@Body body: MarketKlineReqBean): ReturnModel<String>

    /**
     * The news id is sent under the query key "id".
     */
    @GET("fastbull-news-service/api/getNewsModelByNewsId")
    suspend fun getNewsModelByNewsId(@Query("id") id: String): ReturnModel<String>

    /**
     * Asks for calendar entries between two Long timestamps. hasDefaultInfo is sent as a string.
     */
    @GET("fastbull-news-service/api/getNewsCalendarPage")
    suspend fun getNewsCalendarPage(
        @Query("startTimestamp") startTimestamp: Long,
        @Query("endTimestamp") endTimestamp: Long,
        @Query("hasDefaultInfo") hasDefaultInfo: String,
    ): ReturnModel<String>
}
