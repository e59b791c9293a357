package ct4.module.mine.messageCenter.bean

/**
 * Request of a user's message history: the page, and the messages after [lastId].
 */
data class GetHistroyBean(
    val pageIndex: Int = 1,
    val pageSize: Int = 20,
    val lastId: Long? = null
)
