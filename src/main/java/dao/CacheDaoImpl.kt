/*
 * Implements CacheDao on Room's runtime. Both insert methods write through the one insertion
 * adapter made in init, inside a database transaction. The blocking insert runs on the caller's
 * thread; the suspending one runs through CoroutinesRoom. getCacheById binds the id into a pooled
 * query, runs it through CoroutinesRoom and maps the first cursor row to a CacheEntity.
 */
package dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import ct4.common.database.AppDatabase_Impl
import entity.CacheEntity
import java.util.concurrent.Callable

class CacheDaoImpl(val __db: AppDatabase_Impl) : CacheDao {
  val __insertionAdapterOfCacheEntity: CacheInsertionAdapter

  init {
    this.__insertionAdapterOfCacheEntity = CacheInsertionAdapter(__db)
    // The remaining statements are created against the database but not kept
    CacheDeletionAdapter(__db)
    CacheUpdateAdapter(__db)
    CacheClearStatement(__db)
  }

  public override fun insertCache(cache: CacheEntity) {
    // Room throws here if this blocking call is made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction()
    __db.beginTransaction()
    try {
      __insertionAdapterOfCacheEntity.insert(cache)
      // Without this mark, endTransaction rolls the insert back, which is what happens when insert
      // throws.
      __db.setTransactionSuccessful()
    } finally {
      __db.endTransaction()
    }
  }

  /**
   * Passing true asks CoroutinesRoom to run the callable as a transaction.
   */
  override suspend fun insertCacheAsync(cache: CacheEntity): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfCacheEntity.insert(cache)
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  override suspend fun getCacheById(id: String): CacheEntity? {
    val _sql: String = "SELECT * FROM tb_cache WHERE id = ?"
    // Takes a pooled statement with one bind slot; it is released in finalize below, not after the
    // query.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 1)
    var _argIndex: Int = 1
    _statement.bindString(_argIndex, id)
    // Lets cancelling the calling coroutine cancel the running query.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<CacheEntity?> {
      public override fun call(): CacheEntity? {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          // Throws if the result lacks an id or extra column.
          val _cursorIndexOfId: Int = getColumnIndexOrThrow(_cursor, "id")
          val _cursorIndexOfExtra: Int = getColumnIndexOrThrow(_cursor, "extra")
          val _result: CacheEntity?
          if (_cursor.moveToFirst()) {
            val _tmpId: String
            // A NULL id or extra becomes an empty string instead of failing.
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = ""
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId)
            }
            val _tmpExtra: String
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmpExtra = ""
            } else {
              _tmpExtra = _cursor.getString(_cursorIndexOfExtra)
            }
            _result = CacheEntity(_tmpId,_tmpExtra)
          } else {
            _result = null
          }
          return _result
        } finally {
          _cursor.close()
        }
      }

      // Returns the statement to Room's pool when this callable object is garbage-collected.
      protected fun finalize() {
        _statement.release()
      }
    })
  }
}
