/*
 * Declares the snapshot quote operations as suspend functions that return a ReturnModel wrapper.
 * Requests can be built from prepared request objects, one or more StockParam entries with
 * optional field keys, or plain id strings.
 */
package ct4.common.model

import ct4.base.mvp.IBaseModel
import ct4.common.entity.market.SnapshotBean
import ct4.common.entity.market.SnapshotReqParam
import ct4.common.entity.market.SnapshotRequestParam
import ct4.common.entity.market.StockDataBean
import ct4.common.entity.market.StockParam
import ct4.common.net.ReturnModel
import market.quote.SnapshotArray

interface SnapshotModel : IBaseModel {

    suspend fun getSnapshot(param: SnapshotReqParam): ReturnModel<List<StockDataBean>>

    suspend fun getSnapshot(param: SnapshotRequestParam): ReturnModel<SnapshotArray>

    /**
     * The field key list defaults to empty, so callers can omit it and get only the fields the
     * implementation adds on its own.
     */
    suspend fun getSnapshot(stock: StockParam, fieldKeyArray: List<Int> = listOf()): ReturnModel<SnapshotBean>

    suspend fun getSnapshot(stockArray: List<StockParam>, fieldKeyArray: List<Int> = listOf()): ReturnModel<SnapshotArray>

    suspend fun getSnapshot(ids: List<String>): ReturnModel<List<StockDataBean>>

}
