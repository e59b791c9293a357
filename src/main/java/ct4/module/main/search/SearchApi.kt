/*
 * Declares the Retrofit endpoints for search: a GET for hot keywords whose payload comes back as a
 * raw string, and a POST for the combined search, with language id and version sent as headers.
 */
package ct4.module.main.search

import ct4.common.net.ReturnModel
import ct4.module.main.search.bean.ComplexBean
import ct4.module.main.search.bean.ComprehensiveSearchParam
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface SearchApi {
    /**
     * 热词查询
     */
    @GET("fastbull-search-service/api/getHotKeyword")
    suspend fun getHotKeyword(
        @Query("hotScenes") hotScenes: String,
        @Query("pageIndex") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Header("langId") languageCode: Int
    ): ReturnModel<String?>

    /**
     * 综合
     */
    @POST("base/search/complex")
    suspend fun searchComplex(
        @Body body: ComprehensiveSearchParam,
        @Header("version") version: String
    ): ReturnModel<ComplexBean?>

}
