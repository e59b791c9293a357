/*
 * Fetches snapshot quotes through AccountApi, resolved against the current environment's base URL.
 * The StockParam overloads build a SnapshotRequestParam and route it through the
 * SnapshotRequestParam overload, so that overload is the single network path for them.
 */
package ct4.common.model

import api.AccountApi
import ct4.common.entity.market.SnapshotBean
import ct4.common.entity.market.SnapshotReqParam
import ct4.common.entity.market.SnapshotRequestParam
import ct4.common.entity.market.StockDataBean
import ct4.common.entity.market.StockParam
import ct4.common.net.ReturnModel
import env.EnvHolder
import market.quote.SnapshotArray
import network.ServiceManager

open class SnapshotModelImpl : SnapshotModel {

    override suspend fun getSnapshot(param: SnapshotReqParam): ReturnModel<List<StockDataBean>> {
        // The service is looked up on every call, so a change to EnvHolder.currentEnvData takes
        // effect on the next request.
        return ServiceManager.getService(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl)
                .getSnapshot(param)
    }

    override suspend fun getSnapshot(param: SnapshotRequestParam): ReturnModel<SnapshotArray> {
        return ServiceManager.getService(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl)
                .getSnapshot(param)
    }

    /**
     * Field keys 50 and 39 come first and the caller's keys follow; for example, fieldKeyArray
     * [10] gives [50, 39, 10].
     */
    override suspend fun getSnapshot(stock: StockParam, fieldKeyArray: List<Int>): ReturnModel<SnapshotBean> {
        // 字段 50、39 总是请求
        val param = SnapshotRequestParam(
                listOf(stock),
                listOf(50, 39) + fieldKeyArray
        )

        val result = getSnapshot(param)
        // When snapshots is null or empty, code, message and subCode are still passed through but
        // data stays null. Otherwise only the first snapshot is returned.
        return if (result.bodyMessage?.snapshots.isNullOrEmpty()) //异常，返回一个不带数据的对象
            ReturnModel(result.code, result.message, result.subCode)
        else ReturnModel(result.code, result.message, result.subCode, result.bodyMessage?.snapshots?.get(0))
    }

    override suspend fun getSnapshot(stockArray: List<StockParam>, fieldKeyArray: List<Int>): ReturnModel<SnapshotArray> {
        // 字段 50、39 总是请求
        val param = SnapshotRequestParam(
                stockArray,
                listOf(50, 39) + fieldKeyArray
        )
        // The field list is built the same way as in the single-stock overload, but the whole
        // SnapshotArray comes back unchanged.
        return getSnapshot(param)
    }

    /**
     * The ids are wrapped in a SnapshotReqParam and sent to the same endpoint as the
     * SnapshotReqParam overload.
     */
    override suspend fun getSnapshot(ids: List<String>): ReturnModel<List<StockDataBean>> {
        return ServiceManager.getService(AccountApi::class.java, EnvHolder.currentEnvData.baseUrl)
                .getSnapshot(SnapshotReqParam(ids))
    }
}
