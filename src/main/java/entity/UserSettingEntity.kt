package entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One user's login setting in tb_user_setting: the user (key) and the chosen unlock type (value):
 * -2 auto login with the system prompt, -1 off, 0 auto login with the password.
 */
@Entity(tableName = "tb_user_setting")
data class UserSettingEntity(
    @PrimaryKey
    @ColumnInfo(name = "key")
    val key: String,
    @ColumnInfo(name = "value")
    var type: Int,
)
