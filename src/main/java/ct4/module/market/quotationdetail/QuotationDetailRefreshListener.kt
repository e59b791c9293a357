/*
 * Handles the pull-to-refresh gesture by asking the activity's presenter to reload the snapshot.
 */
package ct4.module.market.quotationdetail

import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class QuotationDetailRefreshListener(val activity: QuotationDetailActivity): OnRefreshListener {


    override fun onRefresh(refreshLayout: RefreshLayout) {
        activity.presenter.v2pGetSnapshot()
    }
}
