package ct4.module.news.common.bean.news

import ct4.common.entity.news.CalendarBean
import ct4.common.entity.news.NewsUnscrambleModelBean

/**
 * The flash news item inside a mixed feed entry; [calendarBean] is set when the flash reports a
 * calendar release.
 */
data class AiNewsModelBean(
    val newsId: String = "",
    val newsTitle: String = "",
    val newsContent: String = "",
    val releasedDate: Long = 0,
    val important: Boolean = false,
    val calendarBean: CalendarBean? = null,
    val newsUnscrambleModel: NewsUnscrambleModelBean? = null,
    val smallImg: List<String>? = null,
    val refInfo: RefInfo? = null,
) : java.io.Serializable {
    val isImportant get() = important

    data class RefInfo(
        val title: String = "",
        val link: String = "",
    ) : java.io.Serializable
}
