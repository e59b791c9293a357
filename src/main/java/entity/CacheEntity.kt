package entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One cached JSON text of the app database (tb_cache), by id. The text is read as [extra],
 * [value] or [json].
 */
@Entity(tableName = "tb_cache")
data class CacheEntity(
    @PrimaryKey
    val id: String,
    val extra: String
) {
    val value: String
        get() = extra

    val json: String
        get() = extra
}
