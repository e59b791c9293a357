package ct4.common.init

import android.content.Context
import data.db.AppDatabaseHolder

/**
 * Start-up work run off the main thread, by kind. 3: opens the app database, so the first
 * screen's cache reads do not wait for it.
 */
class InitTask(private val kind: Int, private val initializer: MainInitializer, private val context: Context) : Runnable {

    override fun run() {
        when (kind) {
            3 -> AppDatabaseHolder.database.openHelper.writableDatabase
        }
    }
}
