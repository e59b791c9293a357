package ct4.common.database

import androidx.room.Database
import androidx.room.RoomDatabase
import dao.CacheDao
import data.db.AppDatabaseHolder
import entity.CacheEntity

/**
 * The app database (ct4.db): the JSON caches of the quote lists.
 */
@Database(entities = [CacheEntity::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun cacheDao(): CacheDao

    object Holder {
        val database: AppDatabase
            get() = AppDatabaseHolder.database
    }
}
