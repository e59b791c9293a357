package ct4.module.mine.messageCenter.bean

/**
 * A user's message history.
 */
data class HistoryMsgBean(
    val list: List<MessageItem.NoticeListBean>? = null,
    val totalCount: Int? = null
)
