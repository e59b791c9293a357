/*
 * Declares suspend Retrofit GET endpoints for issue and distribution data for the HS, US and HK
 * markets. Each takes marketId and symbol as query parameters and returns ReturnModel<String>, so
 * the payload comes back as a raw string for the caller to parse.
 */
package api

import ct4.common.net.ReturnModel
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The market is fixed in each path segment (HS, US, HK), so the caller must pick the method that
 * matches the symbol's market even though marketId is also sent. All paths start with "/", so
 * Retrofit resolves them from the host root and ignores any path in the base URL.
 */
interface IssueDistributionApi {

    //获取分红派息(HS)
    @GET("/CloudTrader4/api/F10/HS/IssueDistribution/Dividends")
    suspend fun getDividendsHs(@Query("marketId") marketId: String, @Query("symbol") symbol: String): ReturnModel<String>

    //获取增发股(HS)
    @GET("/CloudTrader4/api/F10/HS/IssueDistribution/AdditionalIssue")
    suspend fun getAdditionalIssue(@Query("marketId") marketId: String, @Query("symbol") symbol: String): ReturnModel<String>

    //获取配股/配售(HS)
    @GET("/CloudTrader4/api/F10/HS/IssueDistribution/Allotment")
    suspend fun getAllotmentHs(@Query("marketId") marketId: String, @Query("symbol") symbol: String): ReturnModel<String>

    //获取合股拆股(US)
    @GET("/CloudTrader4/api/F10/US/IssueDistribution/OpenJointStock")
    suspend fun getOpenJointStockUs(@Query("marketId") marketId: String, @Query("symbol") symbol: String): ReturnModel<String>

    //获取分红派息(US)
    @GET("/CloudTrader4/api/F10/US/IssueDistribution/Dividends")
    suspend fun getDividendsUs(@Query("marketId") marketId: String, @Query("symbol") symbol: String): ReturnModel<String>

    //获取合股拆股(HK)
    @GET("/CloudTrader4/api/F10/HK/IssueDistribution/OpenJointStock")
    suspend fun getOpenJointStockHk(@Query("marketId") marketId: String, @Query("symbol") symbol: String): ReturnModel<String>

    //获取分红派息(HK)
    @GET("/CloudTrader4/api/F10/HK/IssueDistribution/Dividends")
    suspend fun getDividendsHk(@Query("marketId") marketId: String, @Query("symbol") symbol: String): ReturnModel<String>

    //获取回购(HK)
    @GET("/CloudTrader4/api/F10/HK/IssueDistribution/repo")
    suspend fun getRepoHk(@Query("marketId") marketId: String, @Query("symbol") symbol: String): ReturnModel<String>

}
