/*
 * Builds the three tab titles for the calendar settings dialog from its string resources, in a
 * fixed order, each time it is invoked.
 */
package ct4.module.news.dialog

import ct4.module.news.R

class FilterTitlesProvider(private val dialog: CalendarSettingDialog) : () -> Array<String> {

    override fun invoke() = arrayOf(
        dialog.getString(R.string.news_calendar_country_title),
        dialog.getString(R.string.news_calendar_filter_date),
        dialog.getString(R.string.news_calendar_filter_property),
    )
}
