package ct4.module.news.common.helper

import ct4.module.news.database.NewsDatabaseHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The symbol last chosen for a calendar item's impact badge, as stored by ActionRunnable.
 */
object SymbolHelper {
    suspend fun querySymbol(calendarId: String): String? = withContext(Dispatchers.IO) {
        NewsDatabaseHelper.instance.database.varietiesDao().query(calendarId)?.varieties
    }
}
