package db

import org.xutils.DbManager as XDbManager
import org.xutils.db.sqlite.WhereBuilder
import org.xutils.x

/**
 * The app's xUtils entity database ("bls_cache.db": news, list and calendar caches).
 */
object DbManager {
    const val DB_NAME = "bls_cache.db"
    const val DB_VERSION = 1

    private val config: XDbManager.DaoConfig = XDbManager.DaoConfig()
        .setDbName(DB_NAME)
        .setDbVersion(DB_VERSION)
        .setAllowTransaction(true)

    /** The database; xUtils keeps one instance per configuration. */
    @JvmStatic
    val dao: XDbManager
        get() = x.getDb(config)

    /**
     * A query on the table of [entityType]: conditions are added with [where], then [db] runs it
     * (or any other database call).
     */
    class DbWhereBuilder<T>(private val entityType: Class<T>) {
        private var whereBuilder: WhereBuilder? = null

        /** Adds `column op value` (ANDed with earlier conditions). */
        fun where(value: Any?, column: String, op: String): DbWhereBuilder<T> {
            val current = whereBuilder
            whereBuilder = if (current == null) WhereBuilder.b(column, op, value) else current.and(column, op, value)
            return this
        }

        val db: Access<T>
            get() = Access(entityType, whereBuilder)
    }

    /** The database calls of one query. */
    class Access<T>(private val entityType: Class<T>, private val where: WhereBuilder?) {
        private fun selector() = dao.selector(entityType).let { if (where != null) it.where(where) else it }

        fun findFirst(): T? = selector().findFirst()

        fun findAll(): List<T> = selector().findAll() ?: emptyList()

        fun count(): Long = selector().count()

        fun save(entity: Any) = dao.save(entity)

        fun saveOrUpdate(entity: Any) = dao.saveOrUpdate(entity)

        fun replace(entity: Any) = dao.replace(entity)

        fun <E> findById(type: Class<E>, id: Any?): E? = dao.findById(type, id)

        fun delete(type: Class<*>, whereBuilder: WhereBuilder): Int = dao.delete(type, whereBuilder)

        /** Deletes the rows matching this query's conditions (all rows without any). */
        fun delete(): Int = if (where != null) dao.delete(entityType, where) else {
            dao.delete(entityType)
            0
        }
    }
}
