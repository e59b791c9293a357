/*
 * View contract adding a callback that displays a loaded notice's detail.
 */
package ct4.module.mine.messageCenter.detail

import ct4.base.mvp.BaseView
import ct4.module.mine.messageCenter.bean.NoticeDetailBean

interface MsgDetailView : BaseView {
    fun showNoticeDetail(data: NoticeDetailBean)
}
