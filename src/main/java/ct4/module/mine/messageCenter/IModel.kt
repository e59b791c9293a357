/*
 * Declares the data contract for the message center: suspend calls that page the notice list,
 * delete one notice by id, update messages from an array bean and fetch history messages, each
 * result wrapped in a ReturnModel. MessageModel implements it with network requests.
 */
package ct4.module.mine.messageCenter

import ct4.base.mvp.IBaseModel
import com.evretra.bls.uilib.module.common.entity.PageByIndexReturnBean
import ct4.common.net.ReturnModel
import ct4.module.mine.messageCenter.bean.GetHistroyBean
import ct4.module.mine.messageCenter.bean.HistoryMsgBean
import ct4.module.mine.messageCenter.bean.MessageItem
import ct4.module.mine.messageCenter.bean.MsgInfoArrBean
import ct4.module.mine.messageCenter.bean.NoticeListParams

interface Contract {
    interface IModel : IBaseModel {
        suspend fun getNoticeList(params: NoticeListParams): ReturnModel<PageByIndexReturnBean<MessageItem.NoticeListBean>>
        suspend fun deleteNotice(id: Long): ReturnModel<Any>
        suspend fun modifyMsg(msgInfoArr: MsgInfoArrBean): ReturnModel<Any>
        suspend fun getHistoryMsg(getHistroyBean: GetHistroyBean): ReturnModel<HistoryMsgBean>
    }
}
