/*
 * Declares the model side of the close flow: one suspend call that sends update params and returns
 * a list of strings.
 */
package ct4.module.login.authentication.close

import ct4.base.mvp.IBaseModel
import ct4.common.net.ReturnModel
import ct4.module.login.authentication.bean.AuthenticationUpdateParams

interface AuthenticationCloseContract {

    interface Model : IBaseModel {
        suspend fun p2mCloseVerifyGoogleAuth(body: AuthenticationUpdateParams): ReturnModel<List<String>>
    }


}
