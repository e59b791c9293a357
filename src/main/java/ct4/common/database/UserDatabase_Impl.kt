/*
 * Builds the open helper for one user's database, which holds tb_user_setting and tb_watch.
 * createOpenHelper wraps a RoomOpenHelper delegate that creates or drops both tables and records
 * the identity hash, then passes it to the configured SQLite helper factory. onOpen keeps the
 * opened database and starts the invalidation tracker on both tables, so observers of either table
 * hear of changes. Each DAO is built lazily once and then shared, and clearAllTables deletes both
 * tables' rows in one transaction off the main thread.
 */
package ct4.common.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import dao.UserSettingDao
import dao.UserSettingDaoImpl
import dao.WatchDao
import dao.WatchDaoImpl

/**
 * Room finds this class by name (UserDatabase + "_Impl") when the database is built; it creates
 * the tables and hands out the DAOs.
 */
class UserDatabase_Impl : UserDatabase() {

    /**
     * Lazy, so each DAO is built only when first asked for and is then reused on every call.
     */
    private val userSettingDaoImpl: UserSettingDao by lazy { UserSettingDaoImpl(this) }
    private val watchDaoImpl: WatchDao by lazy { WatchDaoImpl(this) }

    override fun userSettingDao(): UserSettingDao = userSettingDaoImpl

    override fun watchDao(): WatchDao = watchDaoImpl

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val callback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(VERSION) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `$TABLE_SETTING` (`key` TEXT NOT NULL, `value` INTEGER NOT NULL, PRIMARY KEY(`key`))")
                // The composite key (groupId, symbolId) lets a symbol appear once in each group,
                // and categoryId is the only nullable column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `$TABLE_WATCH` (`groupId` INTEGER NOT NULL, `symbolId` TEXT NOT NULL, `categoryId` TEXT, `extra` TEXT NOT NULL, PRIMARY KEY(`groupId`, `symbolId`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '$IDENTITY_HASH')")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `$TABLE_SETTING`")
                db.execSQL("DROP TABLE IF EXISTS `$TABLE_WATCH`")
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

    /**
     * Names both tables so that writes to either one reach observers; the two empty maps declare
     * no shadow tables and no views.
     */
    override fun createInvalidationTracker(): InvalidationTracker =
        InvalidationTracker(this, HashMap(), HashMap(), TABLE_SETTING, TABLE_WATCH)

    override fun clearAllTables() {
        assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            // Both deletes share one transaction: if the second throws, endTransaction rolls back
            // the first as well.
            db.execSQL("DELETE FROM `$TABLE_SETTING`")
            db.execSQL("DELETE FROM `$TABLE_WATCH`")
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    private companion object {
        const val VERSION = 1
        const val TABLE_SETTING = "tb_user_setting"
        const val TABLE_WATCH = "tb_watch"
        const val IDENTITY_HASH = "ct4_user_db_v1"
    }
}
