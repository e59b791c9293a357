package ct4.module.news.common.bean.news

/**
 * One entry of the mixed news feed and of news search. [itemType] tells the kinds apart: 1 an
 * article, 2 an analyst article, 3 a flash, 4 a calendar item.
 */
data class MixNewsBean(
    val newsId: String = "",
    val itemType: Int = 1,
    val title: String = "",
    val imageUrl: String? = null,
    val pubTime: Long = 0,
    val authorName: String? = null,
    val author: String? = null,
    val authorList: List<Author>? = null,
    val optType: String? = null,
    val aiNewsModel: AiNewsModelBean? = null,
    var isRead: Boolean = false,
) : java.io.Serializable {
    val isAnalyst get() = itemType == 2

    val isFlash get() = itemType == 3

    val isCalendar get() = itemType == 4

    data class Author(
        val authorId: String = "",
        val authorName: String = "",
        val authorImg: String = "",
    ) : java.io.Serializable
}
