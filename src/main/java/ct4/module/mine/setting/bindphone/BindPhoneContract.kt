/*
 * Declares the suspend data calls the bind-phone flow needs: the area supported for the caller's
 * IP, sending an SMS code, and changing the user's phone, each wrapped in ReturnModel.
 */
package ct4.module.mine.setting.bindphone

import area.AreaSelection
import ct4.base.mvp.IBaseModel
import ct4.common.entity.ModifyUserPhoneBean
import ct4.common.entity.user.UserInfo
import ct4.common.net.ReturnModel

interface BindPhoneContract {

    interface Model : IBaseModel {
        suspend fun p2mGetSupportAreaByIp(): ReturnModel<AreaSelection>
        suspend fun v2pSendCodeSms(
            phone: String,
            countryCode: Long,
            smsType: Int
        ): ReturnModel<Any>

        suspend fun v2pModifyUserPhone(params: ModifyUserPhoneBean): ReturnModel<UserInfo>
    }


}
