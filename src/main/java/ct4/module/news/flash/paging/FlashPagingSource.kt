/*
 * Pages cached flash news rows from a Room table, newest timestamp first, and turns each row's
 * JSON "data" column into a FlashBean with Gson. LimitOffsetPagingSource runs the query with
 * LIMIT/OFFSET per page, hands each page's cursor to convertRows, and invalidates itself when the
 * named table changes.
 */
package ct4.module.news.flash.paging

import android.database.Cursor
import androidx.room.RoomSQLiteQuery
import androidx.room.paging.LimitOffsetPagingSource
import com.evretra.bls.uilib.entity.FlashBean
import ct4.module.news.database.NewsDatabaseHelper
import json.JsonHelper

class FlashPagingSource :
    LimitOffsetPagingSource<FlashBean>(
        RoomSQLiteQuery.acquire("SELECT * FROM tb_flash_list_cache ORDER BY timestamp DESC", 0),
        NewsDatabaseHelper.instance.database,
        "tb_flash_list_cache",
    ) {
    override fun convertRows(cursor: Cursor): List<FlashBean> {
        // Throws IllegalArgumentException if the table has no "data" column.
        val dataIndex = cursor.getColumnIndexOrThrow("data")
        val list = ArrayList<FlashBean>(cursor.count)
        while (cursor.moveToNext()) {
            // The null check comes first because getString is only read for non-null cells.
            val string: String? = if (cursor.isNull(dataIndex)) null else cursor.getString(dataIndex)
            // Rows without a JSON payload are skipped
            if (string != null && !string.isBlank()) {
                list.add(
                    JsonHelper.gson.fromJson(string, FlashBean::class.java),
                )
            }
        }
        // The list can be shorter than the page's row count when rows were skipped.
        return list
    }
}
