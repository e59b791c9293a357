package ct4.module.news.common.bean.calendar

/**
 * Posted on CALENDAR_CATEGORY_CHANGE when the selection of a filter page changes: [type] is the
 * page (0 countries, 1 attributes, 2 categories), [count] how many entries are selected.
 */
data class CalendarCategoryEvent(
    val type: Int,
    val count: Int,
)
