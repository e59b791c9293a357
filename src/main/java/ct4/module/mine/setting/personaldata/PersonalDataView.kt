package ct4.module.mine.setting.personaldata

import ct4.base.mvp.BaseView
import ct4.common.entity.UploadAccessBean
import ct4.module.mine.setting.personaldata.bean.ModifyUserMsgBean

/**
 * View of the personal data screen (nickname and avatar).
 */
interface PersonalDataView : BaseView {
    /** Uploads the picked picture at [path] with the storage access in [bean]. */
    fun uploadAvatar(bean: UploadAccessBean, path: String)

    /** The profile was saved with the values in [userInfo]. */
    fun onModifyUserSuccess(userInfo: ModifyUserMsgBean)
}
