/*
 * Declares the suspend model calls that fetch and update push settings, each wrapped in
 * ReturnModel.
 */
package ct4.module.mine.setting.pushsetting

import ct4.base.mvp.IBaseModel
import ct4.common.entity.user.NoticePushBean
import ct4.common.net.ReturnModel

interface PushSettingContract {
    interface Model : IBaseModel{
        suspend fun p2mGetPushAuthInfo(): ReturnModel<NoticePushBean?>

        suspend fun p2mUpdatePushAuthInfo(bean: NoticePushBean): ReturnModel<Any>


    }
}
