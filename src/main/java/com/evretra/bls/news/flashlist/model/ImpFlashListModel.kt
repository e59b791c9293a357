package com.evretra.bls.news.flashlist.model

import android.content.Context
import androidx.lifecycle.lifecycleScope
import aop.advice2.AppUtils
import com.evretra.bls.news.entity.FlashPageByTimeBean
import com.evretra.bls.uilib.module.common.entity.PageByTimeReturnBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import env.EnvHolder
import flash.FlashActionHandler
import kotlinx.coroutines.launch
import network.ServiceManager
import newsapi.NewsApi

/**
 * Loads the flash list a page at a time, newest first, for the tag ids of the selected tab; keeps
 * the first page for reading offline.
 */
class ImpFlashListModel(private val handler: FlashActionHandler) {

    private fun prefs(name: String) = AppUtils.getContext().getSharedPreferences(name, Context.MODE_PRIVATE)

    /**
     * Whether only important flashes are shown (the news setting "important only").
     */
    fun p2mIsImpotant(): Boolean = prefs("SP_NAME_NEWS").getBoolean("NEWS_IMPORTANT", false)

    /**
     * The flashes kept from the last first page, filtered to important ones when [isImportant];
     * null when none are kept.
     */
    fun p2mGetByDb(isImportant: Boolean): List<FlashPageByTimeBean.ResultsBean>? {
        val json = prefs(CACHE_NAME).getString(KEY_FLASHES, null) ?: return null
        val list: List<FlashPageByTimeBean.ResultsBean> = try {
            Gson().fromJson(json, object : TypeToken<List<FlashPageByTimeBean.ResultsBean>>() {}.type)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
        return if (isImportant) list.filter { it.isImportant } else list
    }

    /**
     * Keeps [list] for reading offline.
     */
    fun p2mSaveToDb(list: List<FlashPageByTimeBean.ResultsBean>) {
        prefs(CACHE_NAME).edit().putString(KEY_FLASHES, Gson().toJson(list)).apply()
    }

    /**
     * Loads the flashes older than [timestamp] (0 for the newest) of [tagIds]. The page goes to the
     * presenter; a failure ends the list's loading state.
     */
    fun p2mGetFlashList(timestamp: Long, tagIds: String?, isImportant: Boolean, isLoadMore: Boolean) {
        load(timestamp, PAGE_SIZE, tagIds, if (isImportant) 1 else 0, true, isLoadMore)
    }

    /**
     * Loads the next page: [pageSize] flashes released before [releasedDate], of the presenter's
     * tag ids. [dataType] is sent as the important-only flag (1 = important only) and
     * [includeCalendar] adds the calendar releases.
     */
    fun p2mGetData(dataType: Int, includeCalendar: Boolean, pageSize: Int, releasedDate: Long) {
        load(releasedDate, pageSize, handler.tagIds, dataType, includeCalendar, true)
    }

    private fun load(timestamp: Long, pageSize: Int, tagIds: String?, checkImportant: Int, includeCalendar: Boolean, isLoadMore: Boolean) {
        val fragment = handler.view
        fragment.lifecycleScope.launch {
            val page: PageByTimeReturnBean<FlashPageByTimeBean.ResultsBean>? = try {
                val result = ServiceManager.getService(NewsApi::class.java, EnvHolder.currentEnvData.baseUrl)
                    .getNewsPageByTagIds(timestamp, pageSize, tagIds ?: "", checkImportant, if (includeCalendar) 1 else 0, "1")
                if (result.isSuccess && result.data != null) {
                    Gson().fromJson(
                        result.data,
                        object : TypeToken<PageByTimeReturnBean<FlashPageByTimeBean.ResultsBean>>() {}.type
                    )
                } else null
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (page == null) {
                handler.isLoading = false
                fragment.finishLoading(isLoadMore)
                return@launch
            }
            if (!isLoadMore) page.pageData?.let { p2mSaveToDb(it) }
            handler.handlePageData(page, !isLoadMore)
        }
    }

    companion object {
        const val PAGE_SIZE = 20
        private const val CACHE_NAME = "news_flash_cache"
        private const val KEY_FLASHES = "flashes"
    }
}
