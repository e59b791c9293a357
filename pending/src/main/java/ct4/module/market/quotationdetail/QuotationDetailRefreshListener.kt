package ct4.module.market.quotationdetail

import cd.d
import ed.e_2

class QuotationDetailRefreshListener(val activity: QuotationDetailActivity): e_2 {


    /**
     * Every refresh requests the snapshot again through the activity's presenter.
     */
    override fun g(refreshLayout: d) {
        activity.presenter.v2pGetSnapshot()
    }
}
