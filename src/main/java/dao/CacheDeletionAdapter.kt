/*
 * Room adapter that deletes a cache row by matching its id.
 */
package dao

import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import entity.CacheEntity

/** Deletes a cache row by id. */
class CacheDeletionAdapter(database: RoomDatabase) : EntityDeletionOrUpdateAdapter<CacheEntity>(database) {
    override fun createQuery(): String = "DELETE FROM `tb_cache` WHERE `id` = ?"

    override fun bind(statement: SupportSQLiteStatement, entity: CacheEntity) {
        // The entity's id fills the single WHERE placeholder.
        statement.bindString(1, entity.id)
    }
}
