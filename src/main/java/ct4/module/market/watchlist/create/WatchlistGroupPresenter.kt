package ct4.module.market.watchlist.create

import cache.GroupCache
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.dialog.BaseInputDialog
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.market.R
import ct4.module.market.common.bean.WatchlistGroup
import ct4.module.market.watchlist.WatchlistMainFragment
import data.db.AppDatabaseHolder
import entity.CacheEntity
import errors.DataException
import json.JsonHelper
import kotlinx.coroutines.CoroutineScope

/**
 * The group manager: loads the groups, creates, renames, deletes and reorders them, and keeps the
 * hidden ones (stored on the device per trade account, the list the watchlist tab reads).
 */
class WatchlistGroupPresenter : CT4BasePresenter<WatchlistGroupView>() {

    private val model: Contract.IModel = WatchlistGroupModel()

    /**
     * The groups last shown.
     */
    private var groups: List<WatchlistGroup> = emptyList()

    fun loadGroups() {
        launchWithCatch({
            val result = model.getOptionalGroup()
            val data = result.bodyMessage?.groupArr
            if (result.completeSuccess && data != null) {
                val invisible = loadInvisibleIds()
                data.forEach { it.visible = !invisible.contains(it.groupId.toString()) }
                groups = data
                GroupCache.groups.clear()
                GroupCache.groups.addAll(data)
                view?.showGroups(data)
            } else {
                view?.logMessage(result.message)
            }
        }, { e ->
            view?.logMessage(e.message)
        })
    }

    /**
     * Opens the name input for a new group.
     */
    fun createGroup() {
        (view as? WatchlistGroupManageActivity)?.let { activity ->
            val builder = BaseInputDialog.Builder(activity)
            builder.title = activity.getString(R.string.market_create_group)
            builder.hint = activity.getString(R.string.market_create_group_input_tips)
            builder.maxLength = 32
            builder.onConfirm = GroupNameConfirmAction(activity)
            BaseInputDialog(builder).display()
        }
    }

    /**
     * The request that creates the group (run by launchWithFinally).
     */
    fun createGroup(name: String): suspend CoroutineScope.() -> Unit = {
        val result = model.createGroup(name)
        if (result.completeSuccess) {
            onGroupsChanged()
        } else {
            view?.showToast(result.message)
        }
    }

    fun createGroupOnError(): suspend CoroutineScope.(DataException) -> Unit = { e ->
        view?.showToast(e.message)
    }

    fun createGroupOnFinally(): suspend CoroutineScope.() -> Unit = {}

    /**
     * True when another group (not groupId) already has this name.
     */
    fun isGroupNameRepeated(groupId: Long?, name: String): Boolean {
        val target = name.trim()
        return groups.any { it.groupId != groupId && (it.groupName.trim() == target || it.localGroupName.trim() == target) }
    }

    fun checkNameRepeated(groupId: Long?, name: String): Boolean = isGroupNameRepeated(groupId, name)

    fun updateGroupName(groupId: Long, name: String, oldName: String) {
        launchWithCatch({
            val result = model.updateGroupName(groupId, name, oldName)
            if (result.completeSuccess) onGroupsChanged() else view?.showToast(result.message)
        }, { e -> view?.showToast(e.message) })
    }

    fun deleteGroup(groupId: Long) {
        launchWithCatch({
            val result = model.deleteGroup(groupId)
            if (result.completeSuccess) onGroupsChanged() else view?.showToast(result.message)
        }, { e -> view?.showToast(e.message) })
    }

    /**
     * ids holds every group in its new order, the fixed groups 0 and 1 included.
     */
    fun modifyOptionalGroupOrder(ids: List<Long>) {
        launchWithCatch({
            val result = model.modifyOptionalGroupOrder(ids)
            if (result.completeSuccess) {
                LiveEventBus.get<Any>(WatchlistMainFragment.GROUP_CHANGE).post(true)
            } else {
                view?.showToast(result.message)
            }
        }, { e -> view?.showToast(e.message) })
    }

    /**
     * The request that stores the hidden group ids (run by launchWithCatch).
     */
    fun saveInvisibleGroup(ids: List<String>): suspend CoroutineScope.() -> Unit = {
        AppDatabaseHolder.database.cacheDao().insertCacheAsync(CacheEntity(invisibleKey(), JsonHelper.toJson(ids)))
        LiveEventBus.get<Boolean>(WatchlistMainFragment.GROUP_VISIBLE_CHANGE).post(true)
    }

    private suspend fun onGroupsChanged() {
        LiveEventBus.get<Any>(WatchlistMainFragment.GROUP_CHANGE).post(true)
        loadGroups()
    }

    /**
     * Must match the key WatchlistPresenter reads; without a saved account it ends with no id.
     */
    private fun invisibleKey(): String {
        val account = TradeAccountHelper.loadLastAccount()
        return "watchlist_group_invisible_list_id_${account?.id ?: ""}"
    }

    private suspend fun loadInvisibleIds(): List<String> {
        val json = AppDatabaseHolder.database.cacheDao().getCacheById(invisibleKey())?.value
        if (json.isNullOrBlank()) return emptyList()
        return try {
            JsonHelper.fromJsonToList(json, String::class.java) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }
}
