package com.evretra.bls.news.calendartab.base

import android.os.Build
import android.os.Bundle
import com.evretra.bls.news.calendartab.dividend.DateBean
import com.evretra.bls.news.telsaro.entity.CategoryBean
import com.evretra.bls.news.telsaro.entity.FilterInfo

/**
 * Drives one calendar tab list: reads the time range ("action_data") and the filter ("KeyFilter")
 * from the fragment's arguments, asks the model for pages and puts the rows into the adapter.
 */
abstract class BaseCalendarTabPresenter<T : DateBean>(val fragment: BaseCalendarTabFragment) : ICalendarTabPresenter<T> {

    val model: BaseCalendarTabMvp.IModel by lazy { createModel() }

    /** The last page asked for with p2mGetPage. */
    var page = 1
        private set

    /** False once a page came back shorter than [PAGE_SIZE]. */
    var hasMore = true
        private set

    var loading = false
        private set

    /** True while the running request is a load-more page. */
    private var loadingMore = false

    abstract fun createModel(): BaseCalendarTabMvp.IModel

    /**
     * Loads the list. 0 loads the first page of the range; a time loads the rows before it, which
     * are put in front of the list.
     */
    fun requestData(targetTime: Long) {
        loading = true
        loadingMore = false
        val category = category()
        val start = category?.startTime ?: 0L
        val end = category?.endTime ?: 0L
        val filter = filterIds()
        if (targetTime == 0L) {
            page = 1
            model.p2mGetPage(mainType(), start, end, page, filter)
        } else {
            model.p2mGetPageBidirectional(
                mainType(), System.currentTimeMillis(), targetTime, start, end, QUERY_BEFORE, 1, filter
            )
        }
    }

    /**
     * Clears the list and loads it again from the first page.
     */
    fun reload() {
        hasMore = true
        requestData(0L)
    }

    /**
     * Loads the page after the last one, unless a load is running or the range has no more rows.
     */
    fun loadMore() {
        if (loading || !hasMore) {
            fragment.onLoadFinished(hasMore)
            return
        }
        loading = true
        loadingMore = true
        page++
        val category = category()
        model.p2mGetPage(mainType(), category?.startTime ?: 0L, category?.endTime ?: 0L, page, filterIds())
    }

    override fun onPageLoaded(list: List<T>?) {
        loading = false
        val rows = list ?: emptyList()
        hasMore = rows.size >= PAGE_SIZE
        val adapter = tabAdapter()
        if (page == 1) {
            adapter.items.clear()
            adapter.items.addAll(rows)
            adapter.notifyDataSetChanged()
        } else if (rows.isNotEmpty()) {
            val from = adapter.items.size
            adapter.items.addAll(rows)
            adapter.notifyItemRangeInserted(from, rows.size)
            // The row above the new ones decides whether the first new row shows its date head.
            if (from > 0) adapter.notifyItemChanged(from)
        }
        fragment.isDataLoaded = true
        fragment.onLoadFinished(hasMore)
    }

    override fun onBidirectionalPageLoaded(queryDirection: Int, list: List<T>?) {
        loading = false
        val rows = list ?: emptyList()
        val adapter = tabAdapter()
        if (rows.isNotEmpty()) {
            if (queryDirection == QUERY_BEFORE) {
                adapter.items.addAll(0, rows)
                adapter.notifyItemRangeInserted(0, rows.size)
                adapter.notifyItemChanged(rows.size)
            } else {
                val from = adapter.items.size
                adapter.items.addAll(rows)
                adapter.notifyItemRangeInserted(from, rows.size)
            }
        }
        fragment.isDataLoaded = true
        fragment.onLoadFinished(hasMore)
    }

    override fun onLoadFailed(message: String?, isServerError: Boolean) {
        loading = false
        // A failed next page is asked for again on the next load-more.
        if (loadingMore && page > 1) page--
        fragment.onLoadFailed(message, isServerError)
    }

    @Suppress("UNCHECKED_CAST")
    private fun tabAdapter(): BaseCalendarTabAdapter<T, *> = fragment.dateAdapter() as BaseCalendarTabAdapter<T, *>

    fun category(): CategoryBean? = fragment.arguments?.getSerializable("action_data") as? CategoryBean

    /**
     * The filter groups handed in under "KeyFilter".
     */
    fun filters(): List<FilterInfo> {
        val args: Bundle = fragment.arguments ?: return emptyList()
        val array = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            args.getParcelableArray("KeyFilter", FilterInfo::class.java)
        } else {
            @Suppress("DEPRECATION")
            args.getParcelableArray("KeyFilter")
        } ?: return emptyList()
        return array.filterIsInstance<FilterInfo>()
    }

    /**
     * The market of the list: the selected option of the first filter group.
     */
    fun mainType(): String =
        filters().firstOrNull()?.subCats?.firstOrNull { it.isSelect }?.id ?: ""

    /**
     * Ids of every selected option of the other groups, sent as categoryIdList.
     */
    fun filterIds(): MutableList<String> {
        if (!fragment.supportsFilter()) return ArrayList()
        return filters().drop(1).flatMap { group -> group.subCats.orEmpty().filter { it.isSelect }.map { it.id } }
            .toMutableList()
    }

    companion object {
        const val PAGE_SIZE = 20
        const val QUERY_BEFORE = 1
        const val QUERY_AFTER = 2
    }
}
