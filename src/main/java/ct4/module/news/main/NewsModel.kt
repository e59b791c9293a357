/*
 * Pager drives load(), and each fetched page goes into NewsPagingSource's in-memory store instead
 * of a database; invalidating that store makes the list reload. The cursor for older pages is kept
 * in this instance between calls, so an append only works after a refresh in the same NewsModel
 * has set it.
 */
package ct4.module.news.main

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import ct4.common.net.ReturnModel
import ct4.module.news.common.bean.news.MixNewsBean
import ct4.module.news.common.bean.news.NewsFBPageBean
import ct4.module.news.common.bean.news.NewsRequestParam
import env.EnvHolder
import network.ServiceManager
import newsapi.NewsApi
import util.toModelWithBody

/**
 * Fetches the mixed feed from getNewsPageOrderByTimeDesc. A refresh replaces the stored feed with
 * the newest page; an append asks for the page older than the last cursor.
 */
@OptIn(ExperimentalPagingApi::class)
class NewsModel : RemoteMediator<Int, MixNewsBean>(), NewsContract.INewsModel {

    /** The cursor of the next older page; null before the first page or at the end. */
    private var nextTimestamp: Long? = null

    /**
     * Twenty items a page; a null timestamp, which a refresh passes, asks for the newest page.
     */
    override suspend fun getNewsPageOrderByTimeDesc(timestamp: Long?): ReturnModel<NewsFBPageBean> =
        ServiceManager.getService(NewsApi::class.java, EnvHolder.currentEnvData.baseUrl)
            .getNewsPageOrderByTimeDesc(NewsRequestParam(timestamp, 20))
            .toModelWithBody(NewsFBPageBean::class.java)

    override suspend fun load(loadType: LoadType, state: PagingState<Int, MixNewsBean>): MediatorResult {
        return try {
            val timestamp = when (loadType) {
                LoadType.REFRESH -> null
                // A refresh always starts at the newest item, so nothing lies before it.
                LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
                LoadType.APPEND -> nextTimestamp ?: return MediatorResult.Success(endOfPaginationReached = true)
            }
            val result = getNewsPageOrderByTimeDesc(timestamp)
            val page = result.bodyMessage
            // A failed call leaves the store and cursor as they were, so a retry asks for the same
            // page.
            if (!result.completeSuccess || page == null) {
                return MediatorResult.Error(IllegalStateException(result.message ?: "getNewsPageOrderByTimeDesc ${result.subCode}"))
            }
            val items = page.pageData ?: emptyList()
            if (loadType == LoadType.REFRESH) NewsPagingSource.replace(items) else NewsPagingSource.append(items)
            // The next cursor is the server's page.timestamp, not one taken from the items; an
            // empty page clears it, so the next append ends paging.
            nextTimestamp = if (items.isEmpty()) null else page.timestamp
            MediatorResult.Success(endOfPaginationReached = items.isEmpty())
        } catch (e: Exception) {
            MediatorResult.Error(e)
        }
    }
}
