package ct4.module.login.common.mvpmodel

import area.AreaSelection
import ct4.base.mvp.IBaseModel
import ct4.common.entity.UserBean
import ct4.common.net.ReturnModel
import ct4.module.login.common.param.RegisterAndLoginUserEmailParam
import ct4.module.login.common.param.RegisterAndLoginUserParam

/**
 * Calls shared by the login and register screens: the areas served for the client's IP and
 * registration by phone or e-mail.
 */
interface RegisterAndLoginContract {
    interface Model : IBaseModel {
        suspend fun p2mGetSupportAreaByIp(): ReturnModel<AreaSelection>

        suspend fun p2mRegisterPhone(param: RegisterAndLoginUserParam): ReturnModel<UserBean>

        suspend fun p2mRegisterEmail(param: RegisterAndLoginUserEmailParam): ReturnModel<UserBean>
    }
}
