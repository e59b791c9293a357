package ct4.module.news.common.bean.calendar

import app.selection.SelectableCategory
import app.selection.SelectableTag

/**
 * A group of countries of the calendar filter, e.g. a region.
 */
data class CalendarCountryTypeBean(
    val typeName: String = "",
    val calendarCountryRespModelList: List<CalendarCountryBean> = emptyList(),
) : SelectableCategory {
    override var expand: Boolean = false

    override var all: Boolean = false

    override val iCategoryName: String
        get() = typeName

    override val iTags: List<SelectableTag>
        get() = calendarCountryRespModelList
}
