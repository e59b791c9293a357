/*
 * Declares the login screen's data layer as suspend calls that each return the server reply
 * wrapped in ReturnModel. It adds third-party auth info, password login, verify login and
 * third-party registration to the shared register-and-login model operations.
 */
package ct4.module.login.login

import ct4.base.mvp.IBaseModel
import ct4.common.entity.RegisterForThirdParam
import ct4.common.entity.UserBean
import ct4.common.entity.user.ThirdLoginInfoBean
import ct4.common.net.ReturnModel
import ct4.common.param.UserLoginParam
import ct4.module.login.common.mvpmodel.RegisterAndLoginContract

interface LoginContract {

    interface Model : RegisterAndLoginContract.Model, IBaseModel {
        suspend fun p2mGetThirdAuthInfo(): ReturnModel<ThirdLoginInfoBean>

        suspend fun p2mLoginUser(param: UserLoginParam): ReturnModel<UserBean>

        suspend fun p2mLoginUserByVerify(param: UserLoginParam): ReturnModel<UserBean>

        suspend fun p2mRegisterForThird(param: RegisterForThirdParam): ReturnModel<UserBean>

    }
}
