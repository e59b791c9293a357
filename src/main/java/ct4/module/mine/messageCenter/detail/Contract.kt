package ct4.module.mine.messageCenter.detail

import ct4.base.mvp.IBaseModel
import ct4.common.net.ReturnModel
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.mine.messageCenter.bean.NoticeDetailBean

object Contract {
    interface IModel : IBaseModel {
        suspend fun p2mGetNoticeDetail(id: Long, serviceType: Int, languageType: Int): ReturnModel<NoticeDetailBean>
    }

    abstract class IPresenter : CT4BasePresenter<MsgDetailView>() {
        /** Loads notice [id] of [serviceType] in [languageType] and shows it on the view. */
        abstract fun v2pGetNoticeDetail(id: Long, serviceType: Int, languageType: Int)
    }
}
