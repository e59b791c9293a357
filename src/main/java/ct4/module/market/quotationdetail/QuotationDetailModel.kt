/*
 * Fulfils the model contract solely through the inherited snapshot model implementation, adding no
 * members.
 */
package ct4.module.market.quotationdetail

import ct4.common.model.SnapshotModelImpl

class QuotationDetailModel:
    SnapshotModelImpl(),
    QuotationDetailContract.Model {

}
