package ct4.module.news.database.entity

/**
 * A cached response body, e.g. the calendar country list. Stored in tb_news_cache.
 */
data class NewsCacheEntity(
    val key: String,
    val data: String,
    val time: Long = System.currentTimeMillis(),
)
