package ct4.module.news.main

import ct4.base.mvp.BaseView
import ct4.lib.ui.mvp.CT4BasePresenter

/**
 * Presenter of the mixed news feed. The feed itself is paged: [model] fetches pages from the
 * server into [NewsPagingSource]'s store.
 */
class NewsPresenter : CT4BasePresenter<BaseView>() {
    val model = NewsModel()
}
