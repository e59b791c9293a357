/*
 * Drives one watchlist list: loadData fetches a page through WatchlistChildModel, caches
 * non-recommended rows in the user database, and shows page 1 or appends later pages, while reload
 * and loadMore reuse the stored group, category and sort fields. A loading flag lets only one page
 * request run at a time, and postSnapshotByIds pushes quote snapshots to the view separately.
 */
package ct4.module.market.watchlist.child

import app.support.AppUtils
import ct4.common.database.entry.WatchEntity
import ct4.common.model.SnapshotModelImpl
import ct4.lib.ui.mvp.CT4BasePresenter
import data.db.AppDatabaseHolder
import errors.DataException

class WatchlistChildPresenter :
    CT4BasePresenter<WatchlistChildView>() {
    private val model = WatchlistChildModel()
    private val snapshotModel = SnapshotModelImpl()

    /**
     * These query fields feed reload and loadMore; categoryId "0" is the all-categories query.
     */
    var groupId: Long = -1

    var pageIndex = 1

    var categoryId = "0"

    var sortBy: Int? = null


    var sortOrder: Int? = null

    /**
     * While true, loadData returns at once, so overlapping calls are dropped rather than queued.
     */
    @Volatile
    var loading = false
    fun loadData(
        groupId: Long,//股票分组id
        categoryId: String,
        pageIndex: Int,
        sortBy: Int?,
        sortOrder: Int?
    ) {
        if (loading) return
        loading = true
        var restarted = false
        launchWithFinally({
            val result = model.p2mGetWatchlistData(
                groupId, categoryId, pageIndex, sortBy, sortOrder
            )
            view?.setRefreshEnabled(true)
            if (!result.completeSuccess) {
                view?.logMessage(result.message)
                return@launchWithFinally
            }

            // Stored only after a successful response, so a failed loadMore is retried with the
            // same page: stored 2, request for 3 fails, and the next loadMore asks for 3 again.
            this@WatchlistChildPresenter.pageIndex = pageIndex

            val list = result.bodyMessage?.pageModel?.pageDatas ?: arrayListOf()
            val isRecommend = result.bodyMessage?.isRecommendStock == true//推荐板块的自选股

            if (isRecommend) {
                // A recommended result on page 1 of a specific category falls back once to
                // category "0": category "5" returns recommendations, so categoryId becomes "0"
                // and page 1 reloads; if "0" also returns recommendations, this check fails and
                // they are shown.
                if (pageIndex == 1 && categoryId != "0") {//全部板块没有数据才使用推荐
                    // Cleared first so the guard in the nested loadData lets the reload through;
                    // restarted then keeps the last lambda from clearing the flag that the reload
                    // now holds.
                    this@WatchlistChildPresenter.loading = false
                    this@WatchlistChildPresenter.categoryId = "0"
                    reload()
                    restarted = true
                    return@launchWithFinally
                }
            } else {
                //保存数据到本地
                val database = AppDatabaseHolder.instance.userDatabase
                val watchDao = database.watchDao()
                // Each row is cached with its group, symbol and category, plus the whole item as
                // JSON.
                val entities = list.map {
                    WatchEntity(groupId, it.symbolId, it.categoryId, AppUtils.toJsonString(it))
                }
                watchDao.insertWatches(entities)
            }

            view?.setRefreshing(result.bodyMessage?.pageModel?.hasMore() == true)
            // Page 1 replaces the list and passes the recommended flag; later pages only append.
            if (pageIndex == 1) {
                view?.showStocks(list, isRecommend)
            } else {
                view?.appendStocks(list)
            }
        }, { e: DataException ->
            view?.logMessage(e.message)
            // Refresh stays off after a DataException until a later response turns it back on.
            view?.setRefreshEnabled(false)
        }, {
            if (!restarted) loading = false
        })
    }


    fun reload() {
        pageIndex = 1
        loadData(groupId, categoryId, pageIndex, sortBy, sortOrder)
    }

    /**
     * Loads the next page with the stored query fields.
     */
    fun loadMore() {
        loadData(groupId, categoryId, pageIndex + 1, sortBy, sortOrder)
    }
    fun postSnapshotByIds(ids: List<String>) {
        launchWithFinally({
            val data = snapshotModel.getSnapshot(ids).data
            // Missing or empty snapshot data leaves the view untouched, and the empty handlers do
            // nothing on failure.
            if (!data.isNullOrEmpty()) {
                view?.updateSnapshots(data)
            }
        }, {}, {})
    }

}
