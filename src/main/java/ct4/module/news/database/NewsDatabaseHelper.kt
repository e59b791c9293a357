/*
 * Opens news.db through Room with the application context on first access to database; the holder
 * and the database are each created once per process.
 */
package ct4.module.news.database

import androidx.room.Room
import aop.advice2.AppUtils

/**
 * Holds the news database, opened on first use.
 */
class NewsDatabaseHelper private constructor() {

    val database: NewsDatabase by lazy {
        Room.databaseBuilder(AppUtils.getApp(), NewsDatabase::class.java, "news.db").build()
    }

    companion object {
        @JvmStatic
        val instance: NewsDatabaseHelper by lazy { NewsDatabaseHelper() }
    }
}
