package promotion;

import httpapi.BodyParam;
import httpapi.HttpPost;

import java.util.Map;

import retrofit2.Call;

public interface StatisticsApi {

    /**
     * Returns a Call, so nothing is sent until it is executed or enqueued.
     */
    @HttpPost("/statistic/productStatistics")
    Call<String> fetchProductStatistics(@BodyParam Map<String, Object> params);

}
