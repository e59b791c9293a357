/*
 * Declares the model contract that submits a list of early-warning settings in one suspending
 * call.
 */
package ct4.module.mine.earlywarning.create

import ct4.base.mvp.IBaseModel
import ct4.common.net.ReturnModel
import ct4.module.mine.earlywarning.bean.EarlyWarningParam

interface Contract {
    interface IModel : IBaseModel {
        /**
         * Call from a coroutine; the result payload is typed as Any.
         */
        suspend fun createEarlyWarning(param: List<EarlyWarningParam>): ReturnModel<Any>
    }

}
