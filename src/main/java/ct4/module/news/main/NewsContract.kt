/*
 * Declares the news screen's model contract: one suspend call that loads a page of news ordered by
 * time, newest first.
 */
package ct4.module.news.main

import ct4.base.mvp.IBaseModel
import ct4.common.net.ReturnModel
import ct4.module.news.common.bean.news.NewsFBPageBean

internal interface NewsContract {
    interface INewsModel : IBaseModel {
        suspend fun getNewsPageOrderByTimeDesc(timestamp: Long? = null): ReturnModel<NewsFBPageBean>
    }
}
