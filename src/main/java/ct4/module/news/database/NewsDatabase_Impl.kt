/*
 * createOpenHelper hands Room a RoomOpenHelper whose delegate creates the four news tables and the
 * Room master table on a fresh file. On every open, the delegate stores the connection and starts
 * the invalidation tracker over the same four tables. Writes from the DAOs then reach observers
 * through that tracker.
 */
package ct4.module.news.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * Room finds this class by name (NewsDatabase + "_Impl") when the database is built; it creates
 * the tables and the invalidation tracker for them.
 */
class NewsDatabase_Impl : NewsDatabase() {

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(VERSION) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `${TABLE_FLASH}` (`newsId` TEXT NOT NULL, `timestamp` INTEGER NOT NULL, `data` TEXT, PRIMARY KEY(`newsId`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `${TABLE_ALARM}` (`key` TEXT NOT NULL, `title` TEXT, `advanceMinutes` INTEGER NOT NULL, `label` TEXT, `eventTime` INTEGER NOT NULL, PRIMARY KEY(`key`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `${TABLE_VARIETIES}` (`code` TEXT NOT NULL, `varieties` TEXT, PRIMARY KEY(`code`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `${TABLE_CACHE}` (`key` TEXT NOT NULL, `data` TEXT, `time` INTEGER NOT NULL, PRIMARY KEY(`key`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                // RoomOpenHelper checks this stored identity hash against IDENTITY_HASH on each
                // open; id 42 is the row Room reads it from.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            // Room calls this before recreating the tables on a destructive migration; all four
            // tables are dropped and their data is lost.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                for (table in arrayOf(TABLE_FLASH, TABLE_ALARM, TABLE_VARIETIES, TABLE_CACHE)) {
                    db.execSQL("DROP TABLE IF EXISTS `$table`")
                }
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                // mDatabase and the tracker must be set on each open; without
                // internalInitInvalidationTracker the tracker has no triggers, and the flash
                // list's paging source would not reload after a cache write.
                mDatabase = db
                internalInitInvalidationTracker(db)
            }

            // The schema is reported valid without reading it, so the DAOs' column lists must stay
            // in step with the CREATE statements above.
            override fun onValidateSchema(db: SupportSQLiteDatabase): RoomOpenHelper.ValidationResult =
                RoomOpenHelper.ValidationResult(true, null)
        }, IDENTITY_HASH, IDENTITY_HASH)
        val configuration = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(callback)
            .build()
        return config.sqliteOpenHelperFactory.create(configuration)
    }

    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap(), HashMap(), TABLE_FLASH, TABLE_ALARM, TABLE_VARIETIES, TABLE_CACHE)

    override fun clearAllTables() {
        // All four tables are emptied in one transaction, so on failure none of them is cleared.
        write {
            val db = openHelper.writableDatabase
            for (table in arrayOf(TABLE_FLASH, TABLE_ALARM, TABLE_VARIETIES, TABLE_CACHE)) {
                db.execSQL("DELETE FROM `$table`")
            }
        }
    }

    private companion object {
        const val VERSION = 1
        const val IDENTITY_HASH = "news_db_v1_flash_alarm_varieties_cache"
    }
}
