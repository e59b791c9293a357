/*
 * Retrofit service that POSTs a parameter map as body, returning a String Call.
 */
package promotion;

import retrofit2.http.Body;
import retrofit2.http.POST;
import java.util.Map;

import retrofit2.Call;

public interface StatisticsApi {

    @POST("/statistic/productStatistics")
    Call<String> fetchProductStatistics(@Body Map<String, Object> params);

}
