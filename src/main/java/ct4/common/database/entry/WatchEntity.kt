package ct4.common.database.entry

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * One cached watchlist row in tb_watch: a symbol of a watch group, with the stock as JSON.
 */
@Entity(tableName = "tb_watch", primaryKeys = ["groupId", "symbolId"])
data class WatchEntity(
    @ColumnInfo(name = "groupId")
    val groupId: Long,
    @ColumnInfo(name = "symbolId")
    val symbolId: String,
    @ColumnInfo(name = "categoryId")
    val categoryId: String?,
    @ColumnInfo(name = "extra")
    val extra: String,
)
