package ct4.module.news.common.bean.calendar

import ct4.common.entity.news.UpDown

/**
 * Reading of one calendar data item, as returned by getNewsCalendarDetailByUnscramble.
 */
data class CalendarDetailBean(
    val calenderDetailModel: DetailModel? = null,
    val unscrambleId: String = "",
    val unit: String = "",
    val frequency: String = "",
    val upDowns: List<UpDown> = emptyList(),
    val paraphrase: String = "",
    val method: String = "",
    val publicTime: Long = 0,
    val dataImpact: String = "",
    val institutions: String = "",
    val title: String = "",
) {
    val isPercentUnit get() = unit == "%"

    /**
     * The published values of the item.
     */
    data class DetailModel(
        val calendarId: String = "",
        val title: String = "",
        val actual: String? = null,
        val previous: String? = null,
        val revised: String? = null,
        val consensus: String? = null,
        val releasedDate: Long = 0,
        val unitRefValue: String? = null,
        val star: Int = 0,
    ) {
        /** The revised value wins over the previous one when present. */
        val showPrevious get() = if (revised.isNullOrBlank()) previous else revised
    }
}
