/*
 * Implements the message center contract by building the MessageApi service for the current
 * environment's base URL on every call and forwarding the request. A changed environment therefore
 * takes effect on the next request. getHistoryMsg first restores the user from stored JSON when
 * the session has no cached user.
 */
package ct4.module.mine.messageCenter

import api.MessageApi
import com.evretra.bls.uilib.module.common.entity.PageByIndexReturnBean
import ct4.common.entity.UserBean
import ct4.common.net.ReturnModel
import ct4.common.user.UserSession
import ct4.module.mine.messageCenter.bean.GetHistroyBean
import ct4.module.mine.messageCenter.bean.HistoryMsgBean
import ct4.module.mine.messageCenter.bean.MessageItem
import ct4.module.mine.messageCenter.bean.MsgInfoArrBean
import ct4.module.mine.messageCenter.bean.NoticeListParams
import env.EnvHolder
import json.JsonHelper
import network.ServiceManager
import prefs.PreferenceStore

class MessageModel : Contract.IModel {
    override suspend fun getNoticeList(params: NoticeListParams): ReturnModel<PageByIndexReturnBean<MessageItem.NoticeListBean>> {
        return ServiceManager.create(MessageApi::class.java, EnvHolder.currentEnvData.baseUrl).getNoticeList(params)
    }

    override suspend fun deleteNotice(id: Long): ReturnModel<Any> {
        return ServiceManager.create(MessageApi::class.java, EnvHolder.currentEnvData.baseUrl).deleteNotice(id)
    }

    override suspend fun modifyMsg(msgInfoArr: MsgInfoArrBean): ReturnModel<Any> {
        return ServiceManager.create(MessageApi::class.java, EnvHolder.currentEnvData.baseUrl).modifyMsg(msgInfoArr)
    }

    override suspend fun getHistoryMsg(getHistroyBean: GetHistroyBean): ReturnModel<HistoryMsgBean> {
        val api = ServiceManager.create(MessageApi::class.java, EnvHolder.currentEnvData.baseUrl)
        // 用户信息未缓存时从本地存储读取
        if (UserSession.userBean == null) {
            // The stored user is keyed per environment, so each environment reads its own entry.
            val key = "key_user_info_" + EnvHolder.currentEnvKey()
            val store = PreferenceStore.instance
            val json = store.getString(store.prefs, key)
            UserSession.userBean = JsonHelper.gson.fromJson(json, UserBean::class.java)
        }
        // If nothing was stored, or the JSON parsed to null, this !! throws before the history
        // request is sent.
        UserSession.userBean!!.lastAcctItem
        return api.getHistoryMsg(getHistroyBean)
    }
}
