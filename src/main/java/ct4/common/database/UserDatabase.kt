package ct4.common.database

import androidx.room.Database
import androidx.room.RoomDatabase
import ct4.common.database.entry.WatchEntity
import dao.UserSettingDao
import dao.WatchDao
import entity.UserSettingEntity

/**
 * The database of one user (ct4_<userId>.db): login settings and the cached watchlists.
 */
@Database(entities = [UserSettingEntity::class, WatchEntity::class], version = 1, exportSchema = false)
abstract class UserDatabase : RoomDatabase() {

    abstract fun userSettingDao(): UserSettingDao

    abstract fun watchDao(): WatchDao
}
