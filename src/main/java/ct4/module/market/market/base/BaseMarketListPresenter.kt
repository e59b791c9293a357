/*
 * Drives a paged market list for a view. loadData fetches a page through BaseMarketListModel, then
 * either shows or appends it, and caches page 1. When the request throws on page 1, it falls back
 * to the cached first page. The presenter holds the current category, sort, page index and the set
 * of loaded symbols, and refreshSnapshot uses that set to request snapshots through
 * SnapshotModelImpl. The isLoading flag makes a load that starts while another is running return
 * at once.
 */
package ct4.module.market.market.base

import ct4.common.entity.market.StockDataBean
import ct4.common.model.SnapshotModelImpl
import ct4.lib.ui.mvp.CT4BasePresenter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.invoke

class BaseMarketListPresenter: CT4BasePresenter<BaseMarketListView>() {

    val model= BaseMarketListModel()
    val snapshotModel= SnapshotModelImpl()
    @Volatile
    var isLoading = false
    var pageIndex = 1
    var categoryId = "0"
    var sortBy: Int? = null
    var sortOrder: Int? = null

    /**
     * The header's sort: 0 none, 1 and 2 the two directions (sent as sortOrder).
     */
    var sortType: Int = 0
        set(value) {
            field = value
            // Zero clears sortOrder to null; any other value, such as 2, is sent as is.
            sortOrder = if (value == 0) null else value
        }

    /**
     * The row last long-pressed, for the menu it opened.
     */
    var longClickItem: StockDataBean? = null

    /**
     * Symbols of the pages loaded so far, for refreshing their snapshots.
     */
    private val loadedIds = LinkedHashSet<String>()

    /**
     * 加载行情列表数据
     */
    fun loadData(categoryId: String, pageIndex: Int, sortBy: Int?, sortOrder: Int?) {
        // A call made while a load is running is dropped, not queued.
        if (isLoading) return
        isLoading = true
        launchWithFinally({
            val response = model.getMarketList(categoryId, pageIndex, sortBy, sortOrder)
            // The index is stored once a response arrives, even a failed one, so refresh(true)
            // then asks for the page after it.
            this@BaseMarketListPresenter.pageIndex = pageIndex
            isLoading = false
            view?.hideLoading()
            if(response.completeSuccess){
                val pageData = response.bodyMessage
                val dataList = pageData?.pageDatas ?: arrayListOf()
                // Page 1 resets the set, so snapshot refreshes cover only the rows now listed; the
                // set drops repeated symbols and keeps load order.
                if (pageIndex == 1) loadedIds.clear()
                dataList.forEach { loadedIds.add(it.symbolId) }
                if(pageIndex != 1) view?.appendData(dataList) else {
                    view?.showData(dataList)
                    // 保存第一页数据
                    model.saveFirstPageData(categoryId, dataList)
                }
                view?.setHasMore(pageData?.hasMore() == true)
            } else {
                // A response that is not a complete success clears the list.
                view?.showData(arrayListOf())
            }
        }, {
            // 尝试获取缓存第一页数据
            if (pageIndex == 1 && view?.isActive()==true){
                val cache = Dispatchers.IO { model.getLocalFirstPageData(categoryId) }
                if (cache.isNotEmpty()){
                    view?.showData(cache)
                }else
                    view?.logMessage(it.message)
            }else{
                view?.logMessage(it.message)
            }
           }, {
            // The flag and the loading indicator are reset again in this last callback.
            isLoading = false
            view?.hideLoading()
        })
    }

    /**
     * 批量获取品种快照
     */
    fun postSnapshotByIds(sids: List<String>){
        // No request is sent for an empty list, and a null or empty result leaves the view
        // unchanged.
        if (sids.isEmpty()) return
        launchWithCatch({
            val snapshots = snapshotModel.getSnapshot(sids).data
            if (!snapshots.isNullOrEmpty()) {
                view?.showSnapshot(snapshots)
            }
        }, null)
    }

    /**
     * 刷新列表
     */
    fun refresh(isAppend: Boolean = false) {
        // Keeps the current category and sort settings and restarts from page 1; isAppend loads
        // the next page instead.
        if (isAppend) {
            loadData(categoryId, pageIndex + 1, sortBy, sortOrder)
            return
        }
        pageIndex = 1
        loadData(categoryId, pageIndex, sortBy, sortOrder)
    }

    /**
     * Asks again for the snapshots of every symbol loaded.
     */
    fun refreshSnapshot() {
        postSnapshotByIds(loadedIds.toList())
    }
}
