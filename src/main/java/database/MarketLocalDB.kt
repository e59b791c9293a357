package database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import aop.advice2.AppUtils
import com.evretra.bls.uilib.db.read.ReadStatusBean

/**
 * The market module's local database (market_local.db): which news items the user has opened.
 */
class MarketLocalDB private constructor(context: Context) :
    SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS $TABLE_NEWS_READ (newsId TEXT PRIMARY KEY NOT NULL, read INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        onCreate(db)
    }

    private val newsDao = NewsReadDao(this)

    fun newsDao(): NewsReadDao = newsDao

    /** The read flags of the news items. */
    class NewsReadDao(private val db: MarketLocalDB) {

        /** Stores the read flag of one news item; an item without id is not stored. */
        fun markAsRead(bean: ReadStatusBean) {
            val newsId = bean.newsId ?: return
            db.writableDatabase.execSQL(
                "INSERT OR REPLACE INTO $TABLE_NEWS_READ (newsId, read) VALUES (?, ?)",
                arrayOf<Any>(newsId, if (bean.read) 1 else 0)
            )
        }
    }

    companion object {
        private const val DB_NAME = "market_local.db"
        private const val DB_VERSION = 1
        private const val TABLE_NEWS_READ = "tb_news_read"

        @Volatile
        private var instance: MarketLocalDB? = null

        /** The database of the application, opened on first use. */
        @JvmStatic
        fun getDatabase(): MarketLocalDB =
            instance ?: synchronized(this) {
                instance ?: MarketLocalDB(AppUtils.getApplication()).also { instance = it }
            }
    }
}
