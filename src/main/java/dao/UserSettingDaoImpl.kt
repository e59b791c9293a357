/*
 * Implements UserSettingDao on Room's runtime. insertSetting writes through one insertion adapter
 * inside a transaction run by CoroutinesRoom. getAllSettings runs an unparameterised select
 * through CoroutinesRoom and turns each cursor row into a UserSettingEntity, keeping row order.
 */
package dao

import android.database.Cursor
import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.RoomSQLiteQuery
import androidx.room.util.createCancellationSignal
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import ct4.common.database.UserDatabase_Impl
import entity.UserSettingEntity
import java.util.concurrent.Callable

class UserSettingDaoImpl(val __db: UserDatabase_Impl) : UserSettingDao {
  val __insertionAdapterOfUserSettingEntity: UserSettingInsertionAdapter = UserSettingInsertionAdapter(__db)

  override suspend fun insertSetting(setting: UserSettingEntity): Unit = CoroutinesRoom.execute(__db,
      true, object : Callable<Unit> {
    public override fun call() {
      __db.beginTransaction()
      try {
        __insertionAdapterOfUserSettingEntity.insert(setting)
        // Without this mark, endTransaction rolls the insert back.
        __db.setTransactionSuccessful()
      } finally {
        __db.endTransaction()
      }
    }
  })

  override suspend fun getAllSettings(): List<UserSettingEntity> {
    val _sql: String = "SELECT * FROM tb_user_setting"
    // The query has no parameters, so the pooled statement has zero bind slots.
    val _statement: RoomSQLiteQuery = RoomSQLiteQuery.acquire(_sql, 0)
    // Lets cancelling the calling coroutine cancel the running query.
    val _cancellationSignal: CancellationSignal? = createCancellationSignal()
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, object : Callable<List<UserSettingEntity>> {
      public override fun call(): List<UserSettingEntity> {
        val _cursor: Cursor = query(__db, _statement, false, null)
        try {
          val _cursorIndexOfKey: Int = getColumnIndexOrThrow(_cursor, "key")
          val _cursorIndexOfValue: Int = getColumnIndexOrThrow(_cursor, "value")
          // Presized to the row count; an empty table yields an empty list, never null.
          val _result: MutableList<UserSettingEntity> = ArrayList<UserSettingEntity>(_cursor.getCount())
          while (_cursor.moveToNext()) {
            val _item: UserSettingEntity
            // Both columns are NOT NULL in tb_user_setting.
            val _tmpKey: String = _cursor.getString(_cursorIndexOfKey)
            // The value column is read as an Int and passed as the entity's second argument.
            val _tmpType: Int = _cursor.getInt(_cursorIndexOfValue)
            _item = UserSettingEntity(_tmpKey, _tmpType)
            _result.add(_item)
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
