package ct4.module.news.common.bean.news

import ct4.common.entity.news.CalendarBean
import ct4.common.entity.news.FlashBean

data class AudioNewsBean(
    val langId: Int = 0,
    val newsType: Int = 0,
    val newsId: String = "",
    val newsTitle: String = "",
    val addTime: Long = 0,
    val country: String = "",
    val countryImg: String = "",
    var actual: String? = null,
    val consensus: String? = null,
    val previous: String? = null,
    val revised: String? = null,
    val impact: Int = 0,
    val releasedDate: Long = 0,
    val star: Int = 0,
    val tags: String = "",
    val voiceType: Int = 0,
    val voiceUrl: String = "",
    val memberAuthority: Int = 0,
) {
    /**
     * The result always has newsType 1. Source types 2 and 3 both become newsContent 2; any other
     * type passes through, e.g. 3 -> 2, 5 -> 5. Fields are read when called, so later changes to
     * actual do not reach the result.
     */
    fun createFlashBean(): FlashBean = FlashBean(
        newsId = newsId,
        newsTitle = newsTitle,
        newsType = 1,
        newsContent = when(newsType) { 2, 3 -> 2; else -> newsType },
        releasedDate = releasedDate,
        calendarInfo = CalendarBean(
            actual = actual,
            consensus = consensus,
            previous = previous,
            revised = revised,
            impact = impact,
            star = star,
            country = country,
            regionImg = countryImg,
        )
    )
}
