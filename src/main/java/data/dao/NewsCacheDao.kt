package data.dao

import ct4.module.news.database.entity.NewsCacheEntity
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * 新闻缓存数据库接口
 */
@Dao
interface NewsCacheDao {

    /**
     * 获取缓存的新闻内容
     * @param id 新闻id
     */
    @Query("SELECT * FROM tb_news_cache WHERE id = :id")
    fun queryNewsCacheById(id: String): NewsCacheEntity?

    /**
     * 插入或替换新闻数据
     * @param newContentCache 新闻数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNewsCache(newContentCache: NewsCacheEntity)

}
