/*
 * Keys are offsets into one static list shared by all instances. Each live source is tracked in
 * sources until it is invalidated. replace and append change the store and invalidate every
 * tracked source, and Pager then creates a new source that reads a fresh snapshot.
 */
package ct4.module.news.main

import androidx.paging.PagingSource
import androidx.paging.PagingState
import ct4.module.news.common.bean.news.MixNewsBean

/**
 * Pages over the feed that [NewsModel] has fetched. Every change of the store invalidates the
 * live sources, so the list reloads from it.
 */
class NewsPagingSource : PagingSource<Int, MixNewsBean>() {

    init {
        synchronized(sources) { sources.add(this) }
        registerInvalidatedCallback { synchronized(sources) { sources.remove(this) } }
    }

    override fun getRefreshKey(state: PagingState<Int, MixNewsBean>): Int? {
        val anchor = state.anchorPosition ?: return null
        // Centres the reload on the anchor: anchor 35 with initialLoadSize 20 gives key 25, and
        // the key never goes below 0.
        return maxOf(0, anchor - state.config.initialLoadSize / 2)
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MixNewsBean> {
        val snapshot = synchronized(store) { ArrayList(store) }
        val key = (params.key ?: 0).coerceIn(0, snapshot.size)
        // With 45 items, an append from key 20 with loadSize 20 gives 20..40 and nextKey 40; from
        // 40 it gives 40..45 and no nextKey; a prepend from 25 gives 5..25.
        val start = if (params is LoadParams.Prepend) maxOf(0, key - params.loadSize) else key
        val end = if (params is LoadParams.Prepend) key else minOf(snapshot.size, start + params.loadSize)
        return LoadResult.Page(
            data = snapshot.subList(start, end),
            prevKey = if (start == 0) null else start,
            nextKey = if (end >= snapshot.size) null else end,
        )
    }

    companion object {
        private val store = ArrayList<MixNewsBean>()
        private val sources = ArrayList<NewsPagingSource>()

        fun replace(items: List<MixNewsBean>) {
            synchronized(store) {
                store.clear()
                store.addAll(items)
            }
            invalidateAll()
        }

        fun append(items: List<MixNewsBean>) {
            synchronized(store) {
                // A news id already held is kept once.
                val ids = store.mapTo(HashSet()) { it.newsId }
                store.addAll(items.filter { it.newsId.isEmpty() || ids.add(it.newsId) })
            }
            invalidateAll()
        }

        private fun invalidateAll() {
            // sources is copied first because invalidate runs the callback that removes the
            // source, which would otherwise change the list while it is being iterated.
            val live = synchronized(sources) { ArrayList(sources) }
            live.forEach { it.invalidate() }
        }
    }
}
