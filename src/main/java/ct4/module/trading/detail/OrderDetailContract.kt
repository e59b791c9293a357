/*
 * Contract pairing the order detail presenter with a model whose suspend call cancels an order for
 * a user id and account token.
 */
package ct4.module.trading.detail

import ct4.base.mvp.IBaseModel
import ct4.common.entity.trading.TradeOrderChangeParam
import ct4.common.net.ReturnModel
import ct4.lib.ui.mvp.CT4BasePresenter

/**
 * @Description :  订单详情页面 包装订单和持仓操作
 */
interface OrderDetailContract {
    abstract class Presenter : CT4BasePresenter<OrderDetailView>()
    interface Model : IBaseModel {

        suspend fun tradeOrderDelete(
            uid: Long,
            ct4Token: String,
            param: TradeOrderChangeParam,
        ): ReturnModel<Any>
    }
}
