/*
 * Room shared statement that empties the cache table in one query.
 */
package dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/** Deletes every cache row. */
class CacheClearStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM tb_cache"
}
