package data.dao

import ct4.module.news.database.entity.AlarmCalendarEntity
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * 日历提醒相关数据库操作
 */
@Dao
interface AlarmCalendarDao {

    /**
     * 根据id获取提醒
     * @param ids 提醒id
     */
    @Query("SELECT * FROM tb_alarm_calendar WHERE id IN(:ids)")
    fun queryAlarmCalendarsByIds(ids: ArrayList<String>): ArrayList<AlarmCalendarEntity>

    /**
     * 插入新提醒数据
     * @param alarmCalendar 提醒数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAlarmCalendar(alarmCalendar: AlarmCalendarEntity)

    /**
     * 删除提醒数据
     * @param alarmCalendar 提醒数据
     */
    @Delete
    fun deleteAlarmCalendar(alarmCalendar: AlarmCalendarEntity)


}
