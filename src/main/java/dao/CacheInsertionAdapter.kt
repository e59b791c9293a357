/*
 * Room adapter that inserts cache rows with their id and extra text.
 */
package dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import entity.CacheEntity

/** Inserts a cache row, replacing the row with the same id. */
class CacheInsertionAdapter(database: RoomDatabase) : EntityInsertionAdapter<CacheEntity>(database) {
    /**
     * OR REPLACE means a row with an existing id is replaced instead of causing a conflict.
     */
    override fun createQuery(): String = "INSERT OR REPLACE INTO `tb_cache` (`id`,`extra`) VALUES (?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: CacheEntity) {
        // The bind indexes follow the column order: id first, then extra.
        statement.bindString(1, entity.id)
        statement.bindString(2, entity.extra)
    }
}
