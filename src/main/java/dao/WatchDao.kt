/*
 * Room DAO for tb_watch with a batch insert of watches and a delete of one symbol from one group.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import ct4.common.database.entry.WatchEntity

@Dao
interface WatchDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertWatches(watches: List<WatchEntity>)

    /**
     * Deletes only rows matching both symbolId and groupId; no match deletes nothing.
     */
    @Query("DELETE FROM tb_watch WHERE symbolId = :symbolId and groupId = :groupId")
    suspend fun deleteWatch(symbolId: String, groupId: Long)
}
