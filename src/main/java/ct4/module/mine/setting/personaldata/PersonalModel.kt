/*
 * Implements the personal data model. Each call reads the current environment's base URL, creates
 * an API client through ServiceManager and delegates the suspend request to it.
 */
package ct4.module.mine.setting.personaldata

import api.AccountApi
import ct4.common.entity.UploadAccessBean
import ct4.common.net.ReturnModel
import ct4.module.mine.setting.personaldata.bean.ModifyUserMsgBean
import env.EnvHolder
import api.MessageApi
import network.ServiceManager

class PersonalModel : PersonalDataContract.Model {

    override suspend fun getUploadAccess(fileType: Int): ReturnModel<UploadAccessBean> {
        // The URL is read on every call, so a change of current environment applies from the next
        // request.
        val url = EnvHolder.currentEnvData.baseUrl
        return ServiceManager.create(AccountApi::class.java, url)
            .getUploadAccess(fileType)
    }

    override suspend fun modifyUserInfo(userInfo: ModifyUserMsgBean): ReturnModel<Any> {
        val url = EnvHolder.currentEnvData.baseUrl
        return ServiceManager.create(MessageApi::class.java, url)
            .modifyUserInfo(userInfo)
    }
}
