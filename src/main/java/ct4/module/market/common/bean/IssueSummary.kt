package ct4.module.market.common.bean

/**
 * One card of a symbol's issue and distribution summary (F10): its kind (1 dividends, 2 splits and
 * mergers, 4 allotments), a title, a line that sums it up, and its table as a flat list of cells,
 * the header row first.
 */
data class IssueSummary(
    val type: Int,
    val title: String,
    val subTitle: CharSequence,
    val content: List<TableContent>,
)
