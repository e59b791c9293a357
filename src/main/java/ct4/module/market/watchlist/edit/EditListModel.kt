/*
 * Makes the server calls of the edit list. Each call builds MarketQuoteApi against the current
 * base URL. The remove and sort results are copied into ReturnModel<Any?> from their code,
 * message, subCode and data.
 */
package ct4.module.market.watchlist.edit

import api.MarketQuoteApi
import ct4.common.net.ReturnModel
import ct4.module.market.common.bean.ModifyOptionalParam
import ct4.module.market.common.bean.SortMyStockParam
import ct4.module.market.common.bean.WatchlistPageBean
import env.EnvHolder
import network.ServiceManager

internal class EditListModel : Contract.IModel {

    /**
     * Built again on each call, so it uses the base URL current at that moment.
     */
    private fun api() = ServiceManager.create(MarketQuoteApi::class.java, EnvHolder.currentEnvData.baseUrl)

    override suspend fun getWatchlist(groupId: Long, categoryId: String, pageIndex: Int): ReturnModel<WatchlistPageBean> {
        // Each call asks for one page of up to PAGE_SIZE rows; the last two arguments are sent as
        // null.
        return api().getOptionalList(groupId, categoryId, pageIndex, PAGE_SIZE, null, null)
    }

    override suspend fun removeOptional(param: ModifyOptionalParam): ReturnModel<Any?> {
        val result = api().modifyOptional(param)
        // Only code, message, subCode and data carry over into the new model.
        return ReturnModel(result.code, result.message, result.subCode, result.data)
    }

    override suspend fun sortMyStock(param: SortMyStockParam): ReturnModel<Any?> {
        val result = api().sortMyStock(param)
        return ReturnModel(result.code, result.message, result.subCode, result.data)
    }

    companion object {
        /**
         * The edit list loads the whole group at once.
         */
        const val PAGE_SIZE = 500
    }
}
