package com.evretra.bls.market.news.common

import app.mvp.View2
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import ct4.module.news.common.bean.news.HistoryReturnBean

/**
 * The news detail screens as their presenter drives them. The two screens name the steps
 * differently; each pair hands on to its other name, so whichever one a screen overrides is
 * called.
 */
interface NewsDetailView : View2 {

    /** The whole list of news shown, first item expanded. */
    fun setNewsList(list: List<MarketNewsBean>) {
        onNewsListLoaded(list)
    }

    fun onNewsListLoaded(list: List<MarketNewsBean>) {
        setNewsList(list)
    }

    fun refreshNewsItem(newsBean: MarketNewsBean) {
        updateNewsItem(newsBean)
    }

    fun updateNewsItem(bean: MarketNewsBean) {
        refreshNewsItem(bean)
    }

    /** Nothing (more) to show; isLoadMore tells a failed next page from a failed first load. */
    fun setEmptyState(isLoadMore: Boolean) {
        showLoadState(isLoadMore)
    }

    fun showLoadState(isError: Boolean) {
        setEmptyState(isError)
    }

    fun onFavourStatusChanged(newsId: String, favoured: Boolean) {
        onCollectResult(newsId, favoured)
    }

    fun onCollectResult(newsId: String, isCollect: Boolean) {
        onFavourStatusChanged(newsId, isCollect)
    }

    fun onHistoryReturned(data: HistoryReturnBean)
}
