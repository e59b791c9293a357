/*
 * Fetches K-line data for the panel's config from the account API at the current environment's
 * base URL. onSuccess runs only when the call fully succeeds, the body is present and, after
 * calcOHLC, klineArray is non-empty.
 */
package ct4.lib.ui.widget.chart.kline.panel

import api.AccountApi
import ct4.common.entity.chart.KLineRequestParams
import ct4.common.entity.chart.StockKLineBean
import env.EnvHolder
import logger.logError
import network.ServiceManager

/**
 * 请求K线数据
 */
suspend fun KLinePanel.getKLine(size: Int, beginTimeMillis: Long, onSuccess: (StockKLineBean) -> Unit) {
    // Any Exception is logged and swallowed, so the caller gets no callback instead of an error.
    try {
        val request = KLineRequestParams(config.marketId, config.symbol, config.period, size, beginTimeMillis)
        val response = ServiceManager.getService(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl)
        val result = response.fetchKLine(request.marketId, request.symbol, request.period, request.size, request.beginDate, request.beginTime)
        if (result.completeSuccess) {
            val resp: StockKLineBean? = result.bodyMessage
            if (resp != null) {
                resp.calcOHLC()
                if (resp.klineArray.isNotEmpty()) {
                    onSuccess(resp)
                }
            }
        }
    } catch (e: Exception) {
        e.logError()
    }
}
