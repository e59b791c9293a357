/*
 * Declares the model calls used by third-party binding: change the phone number, change the email,
 * and look up the supported area from the client IP. Each is suspending and returns a ReturnModel
 * wrapper.
 */
package ct4.module.login.thirdbind

import area.AreaSelection
import ct4.base.mvp.IBaseModel
import ct4.common.entity.ModifyUserEmailBean
import ct4.common.entity.ModifyUserPhoneBean
import ct4.common.entity.user.UserInfo
import ct4.common.net.ReturnModel

interface ThirdBindContract {
    interface Model : IBaseModel {
        suspend fun v2pModifyUserPhone(params: ModifyUserPhoneBean): ReturnModel<UserInfo>
        suspend fun v2pModifyUserEmail(param: ModifyUserEmailBean): ReturnModel<UserInfo>
        suspend fun p2mGetSupportAreaByIp(): ReturnModel<AreaSelection>
    }
}
