/*
 * Combines the base model and snapshot model interfaces into this screen's model contract.
 */
package ct4.module.market.quotationdetail

import ct4.base.mvp.IBaseModel
import ct4.common.model.SnapshotModel

interface QuotationDetailContract {
    interface Model:
        IBaseModel,
        SnapshotModel
}
