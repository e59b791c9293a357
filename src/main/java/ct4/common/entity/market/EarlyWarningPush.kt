package ct4.common.entity.market

/**
 * A price alert that went off, as pushed: its id, text and time.
 */
data class EarlyWarningPush(
    val id: String,
    val content: String,
    val date: String
)
