package ct4.module.news.common.helper

/**
 * The three pages of the economic calendar: released data, events and holidays.
 */
enum class CalendarType {
    DATA,
    EVENT,
    HOLIDAY
}
