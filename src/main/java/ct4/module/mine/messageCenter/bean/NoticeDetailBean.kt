package ct4.module.mine.messageCenter.bean

/**
 * One notice opened in full: its title, when it was published (ms) and its text (HTML) in the
 * language asked for.
 */
data class NoticeDetailBean(
    val id: String? = null,
    val title: String? = null,
    val publishTime: Long? = null,
    val serviceType: Int? = null,
    val content: MessageItem.Content? = null,
)
