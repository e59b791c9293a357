/*
 * Builds the open helper for the cache database. createOpenHelper wraps a RoomOpenHelper delegate
 * that creates or drops tb_cache and records the identity hash, then hands it to the configured
 * SQLite helper factory. The delegate's onOpen keeps the opened database and starts the
 * invalidation tracker, which watches tb_cache alone. cacheDao hands out one lazily built
 * CacheDaoImpl, and clearAllTables empties tb_cache in one transaction off the main thread.
 */
package ct4.common.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import dao.CacheDao
import dao.CacheDaoImpl

/**
 * Room finds this class by name (AppDatabase + "_Impl") when the database is built; it creates
 * the tables and hands out the DAO.
 */
class AppDatabase_Impl : AppDatabase() {

    /**
     * Built on the first call and then reused, so every caller shares one DAO bound to this
     * database.
     */
    private val cacheDaoImpl: CacheDao by lazy { CacheDaoImpl(this) }

    override fun cacheDao(): CacheDao = cacheDaoImpl

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(VERSION) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // IF NOT EXISTS makes a repeat run harmless, and the primary key on id allows one
                // cache row per id.
                db.execSQL("CREATE TABLE IF NOT EXISTS `$TABLE_CACHE` (`id` TEXT NOT NULL, `extra` TEXT NOT NULL, PRIMARY KEY(`id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `$TABLE_CACHE`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
            }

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
        InvalidationTracker(this, HashMap(), HashMap(), TABLE_CACHE)

    override fun clearAllTables() {
        assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            // Deletes the rows but keeps the table; if this throws, setTransactionSuccessful is
            // skipped and endTransaction in finally rolls the delete back.
            db.execSQL("DELETE FROM `$TABLE_CACHE`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    private companion object {
        const val VERSION = 1
        const val TABLE_CACHE = "tb_cache"
        const val IDENTITY_HASH = "ct4_db_v1_cache"
    }
}
