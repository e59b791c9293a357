/*
 * Callbacks the presenter uses to hand back a loaded list, a failure, or no data.
 */
package ct4.module.news.calendar.country

import ct4.base.mvp.BaseView
import ct4.module.news.common.bean.calendar.CalendarCountryTypeBean

interface CountryView : BaseView {
    fun showCountries(list: List<CalendarCountryTypeBean>)
    fun showError()
    fun showEmpty()
}
