/*
 * Room DAO over tb_cache keyed by id, with a suspending lookup, a suspending insert and a blocking
 * insert.
 */
package dao

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import entity.CacheEntity

@Dao
interface CacheDao {
    @Query("SELECT * FROM tb_cache WHERE id = :id")
    suspend fun getCacheById(id: String): CacheEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCacheAsync(cache: CacheEntity)
    /**
     * Blocking form of insertCacheAsync; REPLACE overwrites any conflicting row.
     */
    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCache(cache: CacheEntity)
}
