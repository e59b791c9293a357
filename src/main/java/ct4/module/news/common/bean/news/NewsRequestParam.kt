package ct4.module.news.common.bean.news

/**
 * Body of getNewsPageOrderByTimeDesc; a null timestamp asks for the newest page.
 */
data class NewsRequestParam(
    var timestamp: Long? = null,
    var pageSize: Int = 20,
)
