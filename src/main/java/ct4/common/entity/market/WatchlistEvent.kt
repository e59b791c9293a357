package ct4.common.entity.market

import androidx.annotation.Keep

/**
 * A watchlist change: the symbol (or symbols) added to (isAdd) or removed from (isDel) the
 * watchlist group groupId.
 */
@Keep
data class WatchlistEvent(
    val symbolId: String = "",
    val symbolIdList: List<String>? = null,
    val isDel: Boolean = false,
    val isAdd: Boolean = false,
    val groupId: Long? = null,
)
