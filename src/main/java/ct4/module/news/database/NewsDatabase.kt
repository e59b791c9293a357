/*
 * Each DAO here is a thin wrapper that runs raw SQL through the owning NewsDatabase. Writes go
 * through write(), so each change runs inside one Room transaction, and reads go through read(),
 * which maps every cursor row into a list with a lambda. The table names live in the companion so
 * that the CREATE statements in NewsDatabase_Impl and the DAO queries name the same tables.
 */
package ct4.module.news.database

import android.database.Cursor
import androidx.room.RoomDatabase
import ct4.module.news.database.entity.AlarmCalendarEntity
import ct4.module.news.database.entity.CalendarVarietiesEntity
import ct4.module.news.database.entity.FlashCacheEntity
import ct4.module.news.database.entity.NewsCacheEntity

/**
 * The news module's database (news.db). Its tables are created by [NewsDatabase_Impl]; the DAOs
 * below write inside Room transactions, so observers of a table (the flash list's paging source)
 * are told about every change.
 */
abstract class NewsDatabase : RoomDatabase() {

    /**
     * A new DAO is built on each call; it keeps nothing but the database reference, so callers may
     * hold or drop it freely.
     */
    fun calendarDao(): CalendarAlarmDao = CalendarAlarmDao(this)

    fun varietiesDao(): CalendarVarietiesDao = CalendarVarietiesDao(this)

    fun cacheDao(): NewsCacheDao = NewsCacheDao(this)

    fun flashDao(): FlashCacheDao = FlashCacheDao(this)

    /** Runs [block] in a transaction, so the invalidation tracker sees the write. */
    internal fun write(block: () -> Unit) {
        beginTransaction()
        // If block throws, setTransactionSuccessful is skipped, endTransaction rolls every
        // statement back and the exception still reaches the caller.
        try {
            block()
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    internal fun <T> read(sql: String, args: Array<Any?>, row: (Cursor) -> T): List<T> {
        val list = ArrayList<T>()
        // use closes the cursor even when row throws; a query with no rows gives an empty list.
        query(sql, args).use { cursor ->
            while (cursor.moveToNext()) list.add(row(cursor))
        }
        return list
    }

    companion object {
        const val TABLE_FLASH = "tb_flash_list_cache"
        const val TABLE_ALARM = "tb_calendar_alarm"
        const val TABLE_VARIETIES = "tb_calendar_varieties"
        const val TABLE_CACHE = "tb_news_cache"
    }
}

class CalendarAlarmDao(private val db: NewsDatabase) {
    /**
     * INSERT OR REPLACE is keyed on `key`, so saving a reminder for the same item again overwrites
     * its lead time and event time instead of adding a row.
     */
    fun insert(entity: AlarmCalendarEntity) = db.write {
        db.openHelper.writableDatabase.execSQL(
            "INSERT OR REPLACE INTO ${NewsDatabase.TABLE_ALARM} (`key`, title, advanceMinutes, label, eventTime) VALUES (?, ?, ?, ?, ?)",
            arrayOf(entity.key, entity.title, entity.advanceMinutes, entity.label, entity.eventTime)
        )
    }

    fun delete(key: String) = db.write {
        db.openHelper.writableDatabase.execSQL("DELETE FROM ${NewsDatabase.TABLE_ALARM} WHERE `key` = ?", arrayOf(key))
    }

    fun getAll(): List<AlarmCalendarEntity> =
        db.read("SELECT `key`, title, advanceMinutes, label, eventTime FROM ${NewsDatabase.TABLE_ALARM}", emptyArray()) {
            // Null title or label columns read back as "" because the entity fields are non-null;
            // with no ORDER BY, rows come back in no set order.
            AlarmCalendarEntity(it.getString(0), it.getString(1) ?: "", it.getLong(2), it.getString(3) ?: "", it.getLong(4))
        }
}

class CalendarVarietiesDao(private val db: NewsDatabase) {
    fun insert(entity: CalendarVarietiesEntity) = db.write {
        // A null code is stored as "" because the code column is NOT NULL.
        db.openHelper.writableDatabase.execSQL(
            "INSERT OR REPLACE INTO ${NewsDatabase.TABLE_VARIETIES} (code, varieties) VALUES (?, ?)",
            arrayOf(entity.code ?: "", entity.varieties)
        )
    }

    /**
     * code is the primary key, so at most one row matches; when none does, the result is null.
     */
    fun query(code: String): CalendarVarietiesEntity? =
        db.read("SELECT code, varieties FROM ${NewsDatabase.TABLE_VARIETIES} WHERE code = ?", arrayOf(code)) {
            CalendarVarietiesEntity(it.getString(0), it.getString(1) ?: "")
        }.firstOrNull()
}

class NewsCacheDao(private val db: NewsDatabase) {
    fun insert(entity: NewsCacheEntity) = db.write {
        db.openHelper.writableDatabase.execSQL(
            "INSERT OR REPLACE INTO ${NewsDatabase.TABLE_CACHE} (`key`, data, time) VALUES (?, ?, ?)",
            arrayOf(entity.key, entity.data, entity.time)
        )
    }

    fun query(key: String): NewsCacheEntity? =
        db.read("SELECT `key`, data, time FROM ${NewsDatabase.TABLE_CACHE} WHERE `key` = ?", arrayOf(key)) {
            NewsCacheEntity(it.getString(0), it.getString(1) ?: "", it.getLong(2))
        }.firstOrNull()
}

class FlashCacheDao(private val db: NewsDatabase) {
    /**
     * All rows go in one transaction, so observers see a single change and a failure part way
     * leaves none of the list written; an id already held is replaced.
     */
    fun insertAll(list: List<FlashCacheEntity>) = db.write {
        val sql = db.openHelper.writableDatabase
        for (entity in list) {
            sql.execSQL(
                "INSERT OR REPLACE INTO ${NewsDatabase.TABLE_FLASH} (newsId, timestamp, data) VALUES (?, ?, ?)",
                arrayOf(entity.newsId, entity.timestamp, entity.data)
            )
        }
    }

    fun clear() = db.write {
        db.openHelper.writableDatabase.execSQL("DELETE FROM ${NewsDatabase.TABLE_FLASH}")
    }

    /** The oldest timestamp held, the cursor for the next older page; 0 when empty. */
    fun oldestTimestamp(): Long =
        db.read("SELECT MIN(timestamp) FROM ${NewsDatabase.TABLE_FLASH}", emptyArray()) { if (it.isNull(0)) 0L else it.getLong(0) }
            .firstOrNull() ?: 0L
}
