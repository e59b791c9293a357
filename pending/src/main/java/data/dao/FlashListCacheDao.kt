package data.dao

import entity.FlashListEntity
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * 快讯缓存数据库操作
 */
@Dao
interface FlashListCacheDao {
    /**
     * 插入快讯列表数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFlashList(flashListCache: List<FlashListEntity>)

    /**
     * 插入单个快讯数据
     * @param flashListBean 快讯数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertFlash(flashListBean: FlashListEntity)

    /**
     * 获取快讯数据
     * @param id 快讯id
     */
    @Query("SELECT * FROM tb_flash_list_cache WHERE id=:id")
    fun queryFlashById(id: String): FlashListEntity?

    /**
     * 清空快讯数据表
     */
    @Query("DELETE FROM tb_flash_list_cache")
    fun deleteAllFlashList()

    /**
     * 删除单个快讯数据
     */
    @Delete
    fun deleteFlash(flash: FlashListEntity)



}
