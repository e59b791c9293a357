package db.query

import org.xutils.DbManager as XDbManager

/** Access to the app's entity database for the table of [entityType]; [dao] is the database. */
class DbWhereBuilder<T>(val entityType: Class<T>) {
    val dao: XDbManager
        get() = db.DbManager.dao
}
