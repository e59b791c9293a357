package ct4.module.news.database

import ct4.module.news.database.entity.NewsCacheEntity

/**
 * Writes and reads cached response bodies of the news module.
 */
object CacheDaoHelper {
    @JvmStatic
    fun saveCache(entity: NewsCacheEntity) {
        NewsDatabaseHelper.instance.database.cacheDao().insert(entity)
    }

    @JvmStatic
    fun getCache(key: String): String? = NewsDatabaseHelper.instance.database.cacheDao().query(key)?.data
}
