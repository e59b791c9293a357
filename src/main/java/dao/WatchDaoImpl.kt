/*
 * Implements WatchDao on Room's runtime. One insertion adapter and one prepared delete statement
 * are made once per instance. Each call runs through CoroutinesRoom inside a database transaction.
 */
package dao

import androidx.room.CoroutinesRoom
import androidx.sqlite.db.SupportSQLiteStatement
import ct4.common.database.UserDatabase_Impl
import ct4.common.database.entry.WatchEntity
import java.util.concurrent.Callable

class WatchDaoImpl(val __db: UserDatabase_Impl) : WatchDao {
  val __insertionAdapterOfWatchEntity: WatchInsertionAdapter = WatchInsertionAdapter(__db)

  val __preparedStmtOfDeleteWatch: DeleteWatchStatement = DeleteWatchStatement(__db)

  override suspend fun insertWatches(watches: List<WatchEntity>): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        // The whole list goes in one transaction, so a throw before the commit mark rolls back
        // every row.
        __insertionAdapterOfWatchEntity.insert(watches)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  override suspend fun deleteWatch(symbolId: String, groupId: Long): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      // Binds in SQL order, symbolId at 1 and groupId at 2. The outer finally hands the statement
      // back even if the delete throws.
      val _stmt: SupportSQLiteStatement = __preparedStmtOfDeleteWatch.acquire()
      var _argIndex: Int = 1
      _stmt.bindString(_argIndex, symbolId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, groupId)
      try {
        __db.beginTransaction()
        try {
          _stmt.executeUpdateDelete()
          __db.setTransactionSuccessful()
        } finally {
          __db.endTransaction()
        }
      } finally {
        __preparedStmtOfDeleteWatch.release(_stmt)
      }
    }
  })
}
