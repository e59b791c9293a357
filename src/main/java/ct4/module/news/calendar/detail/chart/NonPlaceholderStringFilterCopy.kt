/*
 * Same checks as NonPlaceholderStringFilter; ChartDataUpdater applies this one to consensus
 * values.
 */
package ct4.module.news.calendar.detail.chart

val NonPlaceholderStringFilterCopy: (String) -> Boolean = {
    it.isNotBlank()
            && it != "-"
            && it != "--"
            && it != "- -"
            && it != "---"
            && it != "null"
}
