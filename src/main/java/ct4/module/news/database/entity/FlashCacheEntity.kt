package ct4.module.news.database.entity

/**
 * One flash news item of the flash list, kept as JSON ordered by [timestamp]. Stored in
 * tb_flash_list_cache, which FlashPagingSource reads.
 */
data class FlashCacheEntity(
    val newsId: String,
    val timestamp: Long,
    val data: String,
)
