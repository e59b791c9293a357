package data.dao

import ct4.module.news.database.entity.CalendarVarietiesEntity
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * 日历的品种缓存数据库操作
 */
@Dao
interface CalendarVarietiesCacheDao {

    /**
     * 获取日历的品种数据
     * @param id 日历的id
     */
    @Query("SELECT * FROM tb_calendar_varieties_cache WHERE id = :id")
    suspend fun queryCalendarVarieties(id:String):CalendarVarietiesEntity?

    /**
     * 插入或替换日历品种数据
     * @param calendarVarietiesCache 日历品种数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertCalendarVarieties(calendarVarietiesCache: CalendarVarietiesEntity)

}
