package ct4.module.news.database

import ct4.module.news.database.entity.NewsCacheEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Writes and reads cached response bodies of the news module.
 */
object CacheDaoHelper {
    /** Writes off the main thread, as Room runs a suspending DAO call. */
    suspend fun saveCache(entity: NewsCacheEntity) = withContext(Dispatchers.IO) {
        NewsDatabaseHelper.instance.database.cacheDao().insert(entity)
    }

    @JvmStatic
    fun getCache(key: String): String? = NewsDatabaseHelper.instance.database.cacheDao().query(key)?.data
}
