package ct4.module.login.selector

import area.AreaSelection
import ct4.base.mvp.IBaseModel
import ct4.common.net.ReturnModel

interface SelectorContract {
    interface Model : IBaseModel {
        /** The areas that can be chosen, and the one the client's IP is in. */
        suspend fun p2mGetList(): ReturnModel<AreaSelection>
    }
}
