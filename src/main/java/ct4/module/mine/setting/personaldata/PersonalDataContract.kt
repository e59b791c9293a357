/*
 * Declares the personal data model contract, with suspend calls to fetch upload access for a file
 * type and to submit edited user info.
 */
package ct4.module.mine.setting.personaldata

import ct4.base.mvp.IBaseModel
import ct4.common.entity.UploadAccessBean
import ct4.common.net.ReturnModel
import ct4.module.mine.setting.personaldata.bean.ModifyUserMsgBean

interface PersonalDataContract {

    interface Model : IBaseModel {
        suspend fun getUploadAccess(fileType: Int): ReturnModel<UploadAccessBean>
        suspend fun modifyUserInfo(userInfo: ModifyUserMsgBean): ReturnModel<Any>
    }
}
