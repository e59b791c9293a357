/*
 * Loads notices page by page through MessageModel, filtered by type, and reports each page and the
 * load-more state to MessageView.
 */
package ct4.module.mine.messageCenter

import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.mine.messageCenter.bean.MessageItem
import ct4.module.mine.messageCenter.bean.NoticeListParams

/**
 * Notices of the message centre, 20 a page; [type] 0 all, 1 service messages, 2 system
 * announcements, 3 site messages.
 */
class MessagePresenter : CT4BasePresenter<MessageView>() {

    private val model: Contract.IModel = MessageModel()

    var type = 0
    var isLoading = false
    var noMoreData = false

    fun loadMessages(refresh: Boolean) {
        // A call is dropped while one is in flight, and a load-more is dropped once the last page
        // was reached. A refresh always goes through.
        if (isLoading || (!refresh && noMoreData)) return
        isLoading = true
        // A refresh restarts at 1, and a load-more asks for one past the last page that loaded.
        val index = if (refresh) 1 else page + 1
        // With type 0 no serviceType is sent, so all notices come back. A non-numeric account code
        // sends no accountId.
        val params = NoticeListParams(
            pageIndex = index,
            pageSize = PAGE_SIZE,
            serviceType = type.takeIf { it != 0 },
            accountId = TradeAccountHelper.loadLastAccount()?.platformAccountCode?.toLongOrNull()
        )
        launchDef({
            val result = model.getNoticeList(params)
            val list = result.data?.pageDatas
            if (result.completeSuccess && list != null) {
                page = index
                // Fewer than 20 rows marks the end: 20 rows keep load-more on, and 12 rows stop
                // it.
                noMoreData = list.size < PAGE_SIZE
                view?.onMessagesLoaded(ArrayList<MessageItem>(list), refresh)
                view?.onLoadMoreFinished(!noMoreData)
            } else {
                view?.onLoadError(result.message)
            }
        }, { e -> view?.onLoadError(e.message) }, { isLoading = false })
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
