package ct4.module.news.search.flash

import ct4.module.news.search.news.SearchNewsPresenter

/**
 * Flash search: the news search against postSearchQuotesNews.
 */
class SearchFlashPresenter : SearchNewsPresenter() {
    override val flash: Boolean = true
}
