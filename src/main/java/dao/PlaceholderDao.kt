package dao

import androidx.room.Dao

/**
 * Declares no queries, so it adds no database access methods.
 */
@Dao
interface PlaceholderDao {
}
