package ct4.module.news.common.bean.news

/**
 * A page of the mixed feed, ordered by time; [timestamp] is the cursor for the next page.
 */
data class NewsFBPageBean(
    val timestamp: Long = 0,
    val pageSize: Int = 0,
    val pageData: List<MixNewsBean>? = null,
)
