/*
 * View callback the presenter invokes when an order cancellation succeeds.
 */
package ct4.module.trading.detail

import ct4.base.mvp.BaseView

/**
 * @Description :  view
 */
interface OrderDetailView : BaseView {
    fun onDeleteSuccess()
}
