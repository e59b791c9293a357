/*
 * Declares three calls for the close screen: the loaded order detail, the order info after a
 * successful close, and a message for a feedback dialog.
 */
package ct4.module.trading.close

import ct4.base.mvp.BaseView
import ct4.common.entity.trading.OrderDetailBean
import ct4.common.push.trade.OrderInfoBean

/**
 * View of the close-position screen and dialog.
 */
interface MarketLotsCallback : BaseView {
    fun showOrderDetail(bean: OrderDetailBean)

    fun onCloseSuccess(bean: OrderInfoBean)

    fun showFeedbackDialog(msg: String)
}
