/*
 * Room DAO for tb_kline_cache that reads and writes one cached kline row per symbolId, blocking
 * the calling thread.
 */
package dao

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import entity.KlineCacheEntity

@Dao
interface KlineCacheDao {
    /**
     * Returns null when no row has this symbolId.
     */
    @WorkerThread
    @Query("SELECT * FROM tb_kline_cache WHERE symbolId = :symbolId")
    fun getKlineCache(symbolId: String): KlineCacheEntity?

    @WorkerThread
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertKlineCache(cache: KlineCacheEntity)
}
