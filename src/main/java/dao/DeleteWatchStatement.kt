package dao

import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement

/** Deletes one symbol from one watch group; symbolId and groupId are bound as parameters. */
class DeleteWatchStatement(database: RoomDatabase) : SharedSQLiteStatement(database) {
    override fun createQuery(): String = "DELETE FROM tb_watch WHERE symbolId = ? and groupId = ?"
}
