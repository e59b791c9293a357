/*
 * Requests plates from MarketModel in a coroutine and passes the outcome to the attached
 * MarketView. A private loading flag is set around the request, and the error and finally handlers
 * read it to decide what to show.
 */
package ct4.module.market.market

import ct4.common.net.ReturnModel
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.market.common.bean.MarketPlateBean

/**
 * 请求板块数据并交给 MarketView 展示
 */
class MarketPresenter : CT4BasePresenter<MarketView>() {

    private val model: MarketModel = MarketModel()
    fun loadPlates(column: Int) {
        launchWithFinally({
            loading = true
            // request plate data
            val plateModel317: ReturnModel<List<MarketPlateBean>> = model.m2pGetPlate()

            loading = false
            //  refresh ui thread 更新UI
            if (plateModel317.completeSuccess) {
                // A successful response with no body yields an empty list instead of null.
                val data: List<MarketPlateBean> = plateModel317.bodyMessage ?: ArrayList()
                view?.setPlateList(column, data)
                return@launchWithFinally
            }
            view?.showToast(plateModel317.message)
            view?.logMessage(plateModel317.message)
        }, { ex ->
            if (loading) {
                view?.showToast(ex.message)
                view?.logMessage(ex.message)
            }
        }, {
            // After a normal response loading is already false, so this passes true. After a
            // failed request it passes false.
            view?.setLoading(!loading)
            loading = false
        })
    }

    // 请求是否仍在进行中
    private var loading = false

    val isLoading: Boolean
        get() = loading


}
