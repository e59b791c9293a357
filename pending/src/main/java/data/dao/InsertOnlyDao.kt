/*
 * Room DAO for push items; an insert with an existing key replaces the stored row.
 */
package data.dao

import entity.PushItemEntity
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

@Dao
interface InsertOnlyDao {

    /**
     * 插入推送请求
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertPushItem(pushItem: PushItemEntity)

}
