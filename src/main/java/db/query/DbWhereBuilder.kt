package db.query

import org.xutils.DbManager

/** Access to the app's entity database for the table of [entityType]; [dao] is the database. */
class DbWhereBuilder<T>(val entityType: Class<T>) {
    val dao: DbManager
        get() = db.DbManager.dao
}
