package ct4.module.market.market.base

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
     * 加载行情列表数据
     */
    fun loadData(categoryId: String, pageIndex: Int, sortBy: Int?, sortOrder: Int?) {
        // Drops calls while a request is in flight, so refresh and load-more never overlap.
        if (isLoading) return
        isLoading = true
        launchWithFinally({
            val response = model.getMarketList(categoryId, pageIndex, sortBy, sortOrder)
            // Updated only after a response arrives, so a failed request keeps the previous page
            // number.
            this@BaseMarketListPresenter.pageIndex = pageIndex
            isLoading = false
            view?.hideLoading()
            if(response.completeSuccess){
                val pageData = response.bodyMessage
                val dataList = pageData?.pageDatas ?: arrayListOf()
                // Only page 1 replaces the list and is cached. Later pages are appended.
                if(pageIndex != 1) view?.appendData(dataList) else {
                    view?.showData(dataList)
                    // 保存第一页数据
                    model.saveFirstPageData(categoryId, dataList)
                }
                view?.setHasMore(pageData?.hasMore() == true)
            } else {
                // An unsuccessful response clears the list.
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
            // Reset here too, so a thrown request cannot leave isLoading stuck at true.
            isLoading = false
            view?.hideLoading()
        })
    }

    /**
     * 批量获取品种快照
     */
    fun postSnapshotByIds(sids: List<String>){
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
    fun refresh() {
        // Keeps the current category and sort settings and restarts from page 1.
        pageIndex = 1
        loadData(categoryId, pageIndex, sortBy, sortOrder)
    }
}
