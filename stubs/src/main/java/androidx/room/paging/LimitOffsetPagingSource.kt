// Stands in for androidx.room:room-paging's LimitOffsetPagingSource (the artifact is not served):
// pages a RoomSQLiteQuery with LIMIT/OFFSET through the RoomDatabase, hands each page's rows to
// convertRows, and invalidates itself when one of the observed tables changes.
package androidx.room.paging

import android.database.Cursor
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

abstract class LimitOffsetPagingSource<Value : Any>(
    private val sourceQuery: RoomSQLiteQuery,
    private val db: RoomDatabase,
    vararg tables: String,
) : PagingSource<Int, Value>() {

    /** Rows the source query returns; counted on the first load, -1 before it. */
    val itemCount: AtomicInteger = AtomicInteger(INITIAL_ITEM_COUNT)

    private val registered = AtomicBoolean(false)

    private val observer = object : InvalidationTracker.Observer(tables) {
        override fun onInvalidated(tables: Set<String>) {
            invalidate()
        }
    }

    init {
        registerInvalidatedCallback { db.invalidationTracker.removeObserver(observer) }
    }

    override val jumpingSupported: Boolean
        get() = true

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Value> =
        withContext(db.queryExecutor.asCoroutineDispatcher()) {
            if (registered.compareAndSet(false, true)) {
                db.invalidationTracker.addObserver(observer)
            }
            val count = itemCount.get()
            if (count == INITIAL_ITEM_COUNT) {
                // Count and first page are read in one transaction, so they agree.
                db.runInTransaction<LoadResult<Int, Value>> {
                    val total = queryItemCount()
                    itemCount.set(total)
                    queryPage(params, total)
                }
            } else {
                val result = queryPage(params, count)
                // Pending table changes are delivered now, so a stale page is not handed out.
                db.invalidationTracker.refreshVersionsSync()
                if (invalid) LoadResult.Invalid() else result
            }
        }

    /** Turns the rows of one page into items. */
    protected abstract fun convertRows(cursor: Cursor): List<Value>

    override fun getRefreshKey(state: PagingState<Int, Value>): Int? {
        val anchor = state.anchorPosition ?: return null
        return maxOf(0, anchor - state.config.initialLoadSize / 2)
    }

    private fun queryItemCount(): Int {
        val countQuery = RoomSQLiteQuery.acquire(
            "SELECT COUNT(*) FROM ( ${sourceQuery.sql} )",
            sourceQuery.argCount,
        )
        countQuery.copyArgumentsFrom(sourceQuery)
        val cursor = db.query(countQuery)
        try {
            return if (cursor.moveToFirst()) cursor.getInt(0) else 0
        } finally {
            cursor.close()
            countQuery.release()
        }
    }

    private fun queryPage(params: LoadParams<Int>, count: Int): LoadResult<Int, Value> {
        val key = params.key ?: 0
        val loadSize = params.loadSize
        val limit = if (params is LoadParams.Prepend && key < loadSize) key else loadSize
        val offset = when (params) {
            is LoadParams.Prepend -> if (key < loadSize) 0 else key - loadSize
            is LoadParams.Append -> key
            // A refresh past the end starts at the last full page.
            is LoadParams.Refresh -> if (key >= count) maxOf(0, count - loadSize) else key
        }
        val argCount = sourceQuery.argCount
        val pageQuery = RoomSQLiteQuery.acquire(
            "SELECT * FROM ( ${sourceQuery.sql} ) LIMIT ? OFFSET ?",
            argCount + 2,
        )
        pageQuery.copyArgumentsFrom(sourceQuery)
        pageQuery.bindLong(argCount + 1, limit.toLong())
        pageQuery.bindLong(argCount + 2, offset.toLong())
        val cursor = db.query(pageQuery)
        val data = try {
            convertRows(cursor)
        } finally {
            cursor.close()
            pageQuery.release()
        }
        val nextPosition = offset + data.size
        val nextKey = if (data.isEmpty() || data.size < limit || nextPosition >= count) null else nextPosition
        val prevKey = if (offset <= 0 || data.isEmpty()) null else offset
        return LoadResult.Page(
            data = data,
            prevKey = prevKey,
            nextKey = nextKey,
            itemsBefore = offset,
            itemsAfter = maxOf(0, count - nextPosition),
        )
    }

    private companion object {
        const val INITIAL_ITEM_COUNT = -1
    }
}
