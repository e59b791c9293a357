package app.ad.model

/**
 * 广告统计
 */
data class AdStatistic(
    val adIds: List<Int> = emptyList(),
    val type: Int = 0
)
