/*
 * Room adapter that rewrites a cache row's id and extra, matched by its current id.
 */
package dao

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import entity.CacheEntity

/** Updates a cache row's text by id. */
class CacheUpdateAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<CacheEntity>(database) {
    /**
     * OR ABORT stops the statement on a constraint conflict.
     */
    override fun createQuery(): String = "UPDATE OR ABORT `tb_cache` SET `id` = ?,`extra` = ? WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: CacheEntity) {
        statement.bindString(1, entity.id)
        statement.bindString(2, entity.extra)
        // The id is bound both as the new value and as the WHERE key, so the row keeps its id.
        statement.bindString(3, entity.id)
    }
}
