/*
 * Room adapter that inserts watchlist rows: group, symbol, optional category and extra text.
 */
package dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import ct4.common.database.entry.WatchEntity

/** Inserts a watchlist row, replacing the row of the same group and symbol. */
class WatchInsertionAdapter(database: RoomDatabase) : EntityInsertionAdapter<WatchEntity>(database) {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `tb_watch` (`groupId`,`symbolId`,`categoryId`,`extra`) VALUES (?,?,?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: WatchEntity) {
        // The group id is bound as a long and the other columns as text.
        statement.bindLong(1, entity.groupId)
        statement.bindString(2, entity.symbolId)
        val categoryId = entity.categoryId
        // bindString takes only non-null text, so a missing category is written as SQL NULL
        // instead.
        if (categoryId == null) statement.bindNull(3) else statement.bindString(3, categoryId)
        statement.bindString(4, entity.extra)
    }
}
