package flash

import android.view.View
import app.mvp.Presenter
import app.mvp.View2
import app.zmq.NewsZmqClient
import com.evretra.bls.news.flashlist.view.NewMsgRunnable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ct4.common.simpleRouter.RouteBuilder
import json.JsonHelper

import com.evretra.bls.news.entity.FlashPageByTimeBean
import com.evretra.bls.news.flashlist.model.ImpFlashListModel
import com.evretra.bls.news.flashlist.view.FlashListFragment
import com.evretra.bls.uilib.entity.FlashBean
import com.evretra.bls.uilib.module.common.entity.PageByTimeReturnBean

/**
 * The presenter of the flash list: it asks [model] for pages of flashes of the selected tab
 * ([tagIds]), newest first, and shows them in [view]'s list. A page is asked for by the time of
 * its newest flash ([timestamp]); loading more asks for the flashes before the last page.
 */
class FlashActionHandler(fragment: FlashListFragment, val type: Int) : Presenter {

    var view: FlashListFragment = fragment
    val fragment: FlashListFragment get() = view

    lateinit var model: ImpFlashListModel

    /** The flashes shown, in list order. */
    var dataList: ArrayList<FlashBean>? = null

    val flashList: List<FlashBean>?
        get() = dataList

    var firstLoad = true
    var pageCursor: String = ""
    @JvmField
    var tagIds: String? = null
    var detailView: View? = null
    /** True while a picture of [detailView] is being made and shared. */
    var isSharing = false
    var isImportant = false
    var hasMore = true
    var timestamp: Long = 0
    var isLoading = false
    var dataType: Int = 0
    var pageSize: Int = ImpFlashListModel.PAGE_SIZE
    var pageIndex = 1

    private var attachedView: View2? = null

    /** While its list shows, the presenter takes the flashes of the news stream, which it opens. */
    override fun attachView(view: View2?) {
        attachedView = view
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        NewsZmqClient.open()
    }

    override fun detachView() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        attachedView = null
    }

    /**
     * A flash published now goes on top of a list of all tags (and, with the important-only
     * setting, only an important one), and the new-message bar tells of it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceiveFlash(bean: FlashBean) {
        val list = dataList ?: return
        if (firstLoad || !tagIds.isNullOrEmpty() || (isImportant && !bean.isImportant)) return
        if (list.any { it.newsId == bean.newsId }) return
        list.add(0, bean)
        view.adapter?.setData(list)
        view.binding.tvNewMsg.post(NewMsgRunnable(view, 1))
    }

    override fun isAttached(): Boolean = attachedView != null

    /** Opens the detail page of a tapped flash; the flash travels as JSON under "action_tag". */
    fun onFlashClicked(bean: FlashBean) {
        val route = RouteBuilder("FLASH_DETAIL_ACTIVITY")
        route.extras.putSerializable("action_tag", JsonHelper.toJson(bean))
        route.navigate()
    }

    /** Marks a tapped flash as the selected one, so its row redraws as selected. */
    fun onFlashSelected(bean: FlashBean) {
        dataList?.forEach { it.selectionStatus = if (it === bean) 1 else 0 }
        view.adapter?.notifyDataSetChanged()
    }

    /** The same two actions under the names the share button's listener uses. */
    fun onBeanClick(bean: FlashBean) = onFlashClicked(bean)

    fun onBeanSelected(bean: FlashBean) = onFlashSelected(bean)

    /** Puts [text] (a flash's title or content) on the clipboard. */
    fun copyText(text: String?) {
        ct4.common.utils.ClipboardUtils.copy(view.requireContext(), text)
    }

    /** A long press on a flash title copies it. */
    fun onTitleLongClick(title: String?) = copyText(title)

    /**
     * Reloads the list from the newest flash; [isPullRefresh] is true for the pull-down refresh
     * and false for a reload (new tab, retry). Next pages come through the list's loadNextPage.
     */
    fun loadData(isPullRefresh: Boolean) = requestData(false)

    fun requestData(isLoadMore: Boolean) {
        isLoading = true
        model.p2mGetFlashList(if (isLoadMore) timestamp else 0L, tagIds, isImportant, isLoadMore)
    }

    /**
     * Shows a loaded [page]: with [refresh] it replaces the list, otherwise it is appended.
     */
    fun handlePageData(page: PageByTimeReturnBean<FlashPageByTimeBean.ResultsBean>, refresh: Boolean) {
        isLoading = false
        // A reload after the first one tells how many flashes are newer than those shown.
        val newest = if (firstLoad) null else dataList?.firstOrNull()?.releasedDate
        firstLoad = false
        val items = page.pageData ?: emptyList()
        timestamp = page.timestamp
        hasMore = items.isNotEmpty() && items.size >= page.pageSize
        val list = if (refresh) ArrayList() else dataList ?: ArrayList()
        list.addAll(items)
        dataList = list
        view.adapter?.setData(list)
        view.finishLoading(!refresh)
        if (refresh && newest != null) view.binding.tvNewMsg.post(NewMsgRunnable(view, items.count { it.releasedDate > newest }))
    }
}
