/*
 * Room adapter that inserts user-setting rows made of a key and a value.
 */
package dao

import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import entity.UserSettingEntity

/** Inserts a login setting, replacing the row of the same user. */
class UserSettingInsertionAdapter(database: RoomDatabase) : EntityInsertionAdapter<UserSettingEntity>(database) {
    /**
     * OR REPLACE overwrites any existing row that has the same key.
     */
    override fun createQuery(): String = "INSERT OR REPLACE INTO `tb_user_setting` (`key`,`value`) VALUES (?,?)"

    override fun bind(statement: SupportSQLiteStatement, entity: UserSettingEntity) {
        statement.bindString(1, entity.key)
        // The value column receives the entity's type, widened to a long.
        statement.bindLong(2, entity.type.toLong())
    }
}
