package ct4.module.news.common.bean.calendar

import app.selection.SelectableTag

/**
 * A country of the calendar filter; defaultStatus 1 means selected by default.
 */
data class CalendarCountryBean(
    val countryId: Int = 0,
    val countryName: String = "",
    val countryImg: String = "",
    val defaultStatus: Int = 0,
) : SelectableTag {
    override var checked: Boolean = false

    override val iTagName: String
        get() = countryName
}
