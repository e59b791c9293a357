package ct4.module.news.common.helper

/**
 * The symbol a calendar detail page starts with: the one chosen before, or "" when none was.
 */
object CalendarSymbolHelper {
    suspend fun getDefaultSymbol(calendarId: String): String = SymbolHelper.querySymbol(calendarId) ?: ""
}
