package ct4.module.mine.messageCenter.bean

/**
 * A row of the message centre: a section [Header] or a message.
 */
sealed class MessageItem {

    data class Header(val title: String) : MessageItem()

    /**
     * A notice: [serviceType] 1 service message, 2 system announcement, 3 site message.
     */
    data class NoticeListBean(
        val id: String? = null,
        val title: String? = null,
        val content: Content? = null,
        val publishTime: Long? = null,
        val serviceType: Int? = null,
        val status: Int? = null,
    ) : MessageItem()

    /** The text of a notice in one language. */
    data class Content(
        val content: String? = null,
        val languageType: Int? = null,
    )
}
