package ct4.module.news.common.bean.calendar

/**
 * An economic indicator attribute of the calendar filter.
 */
data class EconomicsAttributeBean(
    val id: Int = 0,
    val name: String = "",
) {
    var selected: Boolean = false
}
