/*
 * Gives the model one suspending call that returns authenticator setup data wrapped in a
 * ReturnModel.
 */
package ct4.module.login.authentication.open

import ct4.base.mvp.IBaseModel
import ct4.common.net.ReturnModel
import ct4.module.login.authentication.bean.AuthenticationGoogle

internal interface AuthenticationOpenContract {
    interface Model: IBaseModel {
        suspend fun p2mGoogleAuth(): ReturnModel<AuthenticationGoogle>
    }
}
