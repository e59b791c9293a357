/*
 * Room DAO for tb_user_setting that loads every setting and inserts one, both suspending.
 */
package dao

import androidx.annotation.WorkerThread
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import entity.UserSettingEntity

@Dao
interface UserSettingDao {
    @WorkerThread
    @Query("SELECT * FROM tb_user_setting")
    suspend fun getAllSettings(): List<UserSettingEntity>

    /**
     * REPLACE overwrites any row that conflicts with the new setting.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertSetting(setting: UserSettingEntity)
}
