package data.dao

import entity.NewsListEntity
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

/**
 * 新闻列表数据表缓存操作
 */
@Dao
interface NewsListCacheDao {

    /**
     * 插入新闻列表数据
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNewsList(news: MutableList<NewsListEntity>)

    /**
     * 清除新闻数据
     */
    @Query("DELETE FROM tb_news_list_cache")
    fun deleteAllNewsList()

}
