/*
 * Presenter owning the model that the tradeOrderDelete extension calls.
 */
package ct4.module.trading.detail

/**
 * @Description :  订单详情操作业务
 */
class OrderDetailPresenter :
    OrderDetailContract.Presenter() {

    val model: OrderDetailModel = OrderDetailModel()
}
