package ct4.module.news.search.news

import ct4.base.mvp.BaseView
import ct4.module.news.common.bean.news.MixNewsBean

interface SearchNewsView : BaseView {
    /** Page one; an empty list shows the empty state. */
    fun showFirstPage(list: List<MixNewsBean>, hasMore: Boolean)

    fun appendPage(list: List<MixNewsBean>, hasMore: Boolean)

    fun showError()
}
