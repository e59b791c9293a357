/*
 * Fetches one notice's detail: each call builds a MessageApi service for the current environment's
 * base URL and passes it the id, service type and language type.
 */
package ct4.module.mine.messageCenter.detail

import api.MessageApi
import ct4.common.net.ReturnModel
import ct4.module.mine.messageCenter.bean.NoticeDetailBean
import env.EnvHolder
import network.ServiceManager

class MsgDetailModel : Contract.IModel {

    override suspend fun p2mGetNoticeDetail(id: Long, serviceType: Int, languageType: Int): ReturnModel<NoticeDetailBean> {
        return ServiceManager.getService(MessageApi::class.java, EnvHolder.currentEnvData.baseUrl).getNoticeDetail(id, serviceType, languageType)
    }
}
