/*
 * Callbacks the details presenter drives; only showSnapshot must be implemented, and errors
 * default to toasts.
 */
package ct4.module.market.details

import ct4.base.mvp.BaseView
import ct4.common.entity.market.SnapshotBean

interface MarketDetailsView : BaseView {
    fun showSnapshot(snapshot: SnapshotBean)

    fun showLoading() {}

    fun hideLoading() {}

    fun showError(message: String?) {
        showToast(message)
    }
}
