package app.newsdb

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import aop.advice2.AppUtils
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.google.gson.Gson

/**
 * The news items the user has opened, kept by newsId in the local "market_news.db" (each bean as
 * its JSON), so lists can show them as read.
 */
object MarketNewsApi {

    private const val TABLE = "market_news"
    private val gson = Gson()

    private class Helper(context: Context) : SQLiteOpenHelper(context, "market_news.db", null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE (newsId TEXT PRIMARY KEY NOT NULL, json TEXT)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}
    }

    private val helper: Helper by lazy { Helper(AppUtils.getApplication()) }

    /** The stored item of newsId, or null. */
    @JvmStatic
    fun query(newsId: String?): MarketNewsBean? {
        if (newsId == null) return null
        helper.readableDatabase.rawQuery("SELECT json FROM $TABLE WHERE newsId = ?", arrayOf(newsId)).use { cursor ->
            if (!cursor.moveToFirst()) return null
            return gson.fromJson(cursor.getString(0), MarketNewsBean::class.java)
        }
    }

    @JvmStatic
    fun findById(newsId: String?): MarketNewsBean? = query(newsId)

    @JvmStatic
    fun queryById(newsId: String?): MarketNewsBean? = query(newsId)

    /** The stored items among ids; ids that are not stored are left out. */
    @JvmStatic
    fun queryNews(ids: List<String?>): List<MarketNewsBean>? {
        val keys = ids.filterNotNull()
        if (keys.isEmpty()) return emptyList()
        val list = ArrayList<MarketNewsBean>()
        // SQLite binds at most 999 arguments per statement.
        for (chunk in keys.chunked(900)) {
            val marks = chunk.joinToString(",") { "?" }
            helper.readableDatabase.rawQuery(
                "SELECT json FROM $TABLE WHERE newsId IN ($marks)",
                chunk.toTypedArray()
            ).use { cursor ->
                while (cursor.moveToNext()) {
                    list.add(gson.fromJson(cursor.getString(0), MarketNewsBean::class.java))
                }
            }
        }
        return list
    }

    /** Stores the item, replacing one with the same newsId; items without a newsId are not stored. */
    @JvmStatic
    fun save(bean: MarketNewsBean) {
        val newsId = bean.newsId ?: return
        val values = ContentValues()
        values.put("newsId", newsId)
        values.put("json", gson.toJson(bean))
        helper.writableDatabase.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    @JvmStatic
    fun insert(bean: MarketNewsBean) = save(bean)
}
