package ct4.module.mine.messageCenter

import ct4.base.mvp.BaseView
import ct4.module.mine.messageCenter.bean.MessageItem

interface MessageView : BaseView {
    /** Load-more finished; [state] false when there is nothing more to load. */
    fun onLoadMoreFinished(state: Boolean)

    fun onMessagesLoaded(messages: ArrayList<MessageItem>, isRefresh: Boolean)

    fun onLoadError(error: String?)
}
