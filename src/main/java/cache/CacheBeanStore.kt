package cache

import com.evretra.bls.uilib.module.common.db.CacheBean
import db.DbManager

/** Cached list pages (CacheBean, table T_Cache) in the app's entity database. */
object CacheBeanStore {
    /** Stores [bean], replacing the page cached under the same key. Errors are only logged. */
    @JvmStatic
    fun save(bean: CacheBean) {
        try {
            DbManager.dao.saveOrUpdate(bean)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** The page cached under [key], or null. */
    @JvmStatic
    fun read(key: String): CacheBean? = try {
        DbManager.dao.findById(CacheBean::class.java, key)
    } catch (e: Exception) {
        null
    }
}
