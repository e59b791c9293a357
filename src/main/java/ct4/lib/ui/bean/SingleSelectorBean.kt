package ct4.lib.ui.bean

import ct4.common.entity.news.CalendarBean

/**
 * Rows of a single-choice list and the row now chosen.
 */
class SingleSelectorBean(var selected: String, val items: List<String>) {
    companion object {
        /** The related symbols of a calendar item; the one it shows is chosen. */
        @JvmStatic
        fun gen(bean: CalendarBean): SingleSelectorBean {
            val current = bean.upDowns.firstOrNull { it.symbol == bean.showSymbol }?.name ?: ""
            return SingleSelectorBean(current, bean.upDowns.map { it.name.orEmpty() })
        }
    }
}
