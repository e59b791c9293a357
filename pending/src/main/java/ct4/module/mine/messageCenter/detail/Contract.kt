package ct4.module.mine.messageCenter.detail

import ct4.base.mvp.IBaseModel
import ct4.common.net.ReturnModel
import ct4.module.mine.messageCenter.bean.NoticeDetailBean

object Contract {
    interface IModel : IBaseModel {
        suspend fun p2mGetNoticeDetail(id: Long, serviceType: Int, languageType: Int): ReturnModel<NoticeDetailBean>
    }
}
