/*
 * Retrofit suspend endpoints, resolved against the base URL given to ServiceManager. Both wrap
 * their answer in ReturnModel, whose completeSuccess and data the caller checks before using the
 * result.
 */
package ct4.module.mine.trade.connect

import ct4.common.entity.account.TradeAccountInfoBean
import ct4.common.net.ReturnModel
import ct4.module.mine.trade.bean.BrokerServerBean
import ct4.module.mine.trade.bean.TradeAccountBindParam
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Trade servers and the connection of an existing trade account.
 */
interface ConnectApi {
    @GET("customer/trade/getBrokerServerList")
    suspend fun getBrokerServerList(): ReturnModel<List<BrokerServerBean>>

    @POST("customer/trade/bindTradeAccount")
    suspend fun bindTradeAccount(@Body param: TradeAccountBindParam): ReturnModel<TradeAccountInfoBean>
}
