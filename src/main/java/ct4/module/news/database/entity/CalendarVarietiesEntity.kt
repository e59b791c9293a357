package ct4.module.news.database.entity

/**
 * The symbol the user last chose for a calendar item's impact badge. Stored in
 * tb_calendar_varieties.
 */
data class CalendarVarietiesEntity(
    val code: String?,
    val varieties: String,
)
