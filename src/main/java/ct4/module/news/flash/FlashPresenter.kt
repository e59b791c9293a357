package ct4.module.news.flash

import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadType
import androidx.paging.PagingState
import androidx.paging.RemoteMediator
import ct4.base.mvp.BaseView
import com.evretra.bls.uilib.entity.FlashBean
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.news.common.bean.flash.FlashPageBean
import ct4.module.news.common.bean.flash.NewsTagBean
import ct4.module.news.database.NewsDatabaseHelper
import ct4.module.news.database.entity.FlashCacheEntity
import env.EnvHolder
import json.JsonHelper
import network.ServiceManager
import newsapi.NewsApi
import util.toModelWithBody

/**
 * Loads the flash tags for the settings dialog and keeps the flash cache table filled from the
 * server; the list pages over that table.
 */
class FlashPresenter : CT4BasePresenter<BaseView>() {

    /** The tag categories shown in the settings dialog. */
    val settings: MutableList<NewsTagBean> = mutableListOf()

    val mediator = FlashRemoteMediator()

    fun loadTags() {
        launchDef({
            val result = ServiceManager.getService(NewsApi::class.java, EnvHolder.currentEnvData.baseUrl).getAINewsTagList()
            if (result.completeSuccess) {
                val list = JsonHelper.fromJsonToList(result.bodyMessage, NewsTagBean::class.java) ?: emptyList()
                FlashPreferences.restoreChecked(list)
                settings.clear()
                settings.addAll(list)
                FlashPreferences.tags = settings
            }
        }, null)
    }

    /** Puts the tags back to the saved choice, dropping edits that were not saved. */
    fun applySavedSettings() {
        FlashPreferences.restoreChecked(settings)
    }
}

/**
 * Fetches flash pages from getNewsPageByTagIds with the saved settings into tb_flash_list_cache.
 * A refresh starts again from now and replaces the cache.
 */
@OptIn(ExperimentalPagingApi::class)
class FlashRemoteMediator : RemoteMediator<Int, FlashBean>() {

    override suspend fun load(loadType: LoadType, state: PagingState<Int, FlashBean>): MediatorResult {
        return try {
            val dao = NewsDatabaseHelper.instance.database.flashDao()
            val timestamp = when (loadType) {
                LoadType.REFRESH -> System.currentTimeMillis()
                LoadType.PREPEND -> return MediatorResult.Success(endOfPaginationReached = true)
                LoadType.APPEND -> dao.oldestTimestamp().takeIf { it > 0 } ?: return MediatorResult.Success(endOfPaginationReached = true)
            }
            val settings = FlashPreferences.getSettings()
            val result = ServiceManager.getService(NewsApi::class.java, EnvHolder.currentEnvData.baseUrl)
                .getNewsPageByTagIds(timestamp, PAGE_SIZE, FlashPreferences.tagIdsParam(), settings.enabled, 1, "1")
                .toModelWithBody(FlashPageBean::class.java)
            val page = result.bodyMessage
            if (!result.completeSuccess || page == null) {
                return MediatorResult.Error(IllegalStateException(result.message ?: "getNewsPageByTagIds ${result.subCode}"))
            }
            val items = page.pageData ?: emptyList()
            if (loadType == LoadType.REFRESH) dao.clear()
            dao.insertAll(items.map { FlashCacheEntity(it.newsId, it.releasedDate, JsonHelper.gson.toJson(it)) })
            MediatorResult.Success(endOfPaginationReached = items.size < PAGE_SIZE)
        } catch (e: Exception) {
            MediatorResult.Error(e)
        }
    }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
