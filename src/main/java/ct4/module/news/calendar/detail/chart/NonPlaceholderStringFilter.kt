/*
 * Rejects blank strings, "null" and the listed dash placeholders.
 */
package ct4.module.news.calendar.detail.chart

val NonPlaceholderStringFilter: (String) -> Boolean = {
    it.isNotBlank()
            && it != "-"
            && it != "--"
            && it != "- -"
            && it != "---"
            && it != "null"
}
