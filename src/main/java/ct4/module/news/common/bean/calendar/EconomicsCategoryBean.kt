package ct4.module.news.common.bean.calendar

/**
 * An economic indicator category of the calendar filter.
 */
data class EconomicsCategoryBean(
    val id: Int = 0,
    val name: String = "",
) {
    var selected: Boolean = false
}
