package com.evretra.bls.news.calendarEvent.bean

/**
 * One AI-written flash about an economic event; [releasedDate] in seconds, [important] 1 for a
 * highlighted item.
 */
data class AiNewsItemBean(
    val newsId: String = "",
    val newsTitle: String? = null,
    val newsContent: String? = null,
    val releasedDate: Long = 0,
    val important: Int = 0,
) : java.io.Serializable {
    val isImportant: Boolean get() = important == 1
}
