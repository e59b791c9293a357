/*
 * Loads the user's watchlist groups, hides those the user marked invisible, orders the rest and
 * hands them to the view. fetchOptionalGroups asks the model for groups. It stores a non-empty
 * result in GroupCache and passes it to invisibleGroup, and falls back to two built-in groups (ids
 * 0 and 1) when the response holds none. invisibleGroup reads the per-account list of hidden ids
 * from the local cache database before filtering.
 */
package ct4.module.market.watchlist

import aop.model.ShareBundleHelper
import cache.GroupCache
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.mvp.CT4BasePresenter
import ct4.module.market.R
import ct4.module.market.common.bean.WatchlistGroup
import data.db.AppDatabaseHolder
import json.JsonHelper
import logging.ilog

class WatchlistPresenter : CT4BasePresenter<WatchlistView>() {

    /**
     * Fallback groups take their labels from the view when one is attached, and otherwise from the
     * shared context string.
     */
    private val groups = arrayListOf(
        WatchlistGroup(
            view?.getStringById(R.string.common_all)
                ?: ShareBundleHelper.getContextString(R.string.common_all), 0
        ),
        WatchlistGroup(
            view?.getStringById(R.string.common_holdings)
                ?: ShareBundleHelper.getContextString(R.string.common_holdings), 1
        ),
    )
    private val model: WatchlistModel = WatchlistModel()


    /**
     * True only while getOptionalGroup is in flight, so the failure handler reports only failures
     * of that request.
     */
    private var loading = false

    suspend fun invisibleGroup(groups: List<WatchlistGroup>, refresh: Boolean) {

        val invisible: List<String> = loadInvisibleData()

        if (invisible.isNotEmpty()) {

            groups.forEach {
                // Ids are compared as strings, so a stored "3" hides the group whose groupId is 3.
                it.visible = !invisible.contains(it.groupId.toString())
            }

        } else {

            groups.forEach {
                it.visible = true
            }
        }


        val visibleGroups = ArrayList<WatchlistGroup>()

        groups.forEach {

            if (it.visible) {
                visibleGroups.add(it)
            }
        }

        // Keep the "all" group (id 0) first and the "holdings" group (id 1) last
        if (visibleGroups.firstOrNull()?.groupId != 0L) {

            val findPos = visibleGroups.indexOfFirst { it.groupId == 0L }
            if (findPos != -1) {

                val item = visibleGroups.removeAt(findPos)
                visibleGroups.add(0, item)

            }

        }


        // Example: visible ids [3, 0, 1, 5] become [0, 3, 1, 5] after the first move and [0, 3, 5,
        // 1] after this one.
        if (visibleGroups.lastOrNull()?.groupId != 1L) {
            val findPos = visibleGroups.indexOfFirst { it.groupId == 1L }
            if (findPos != -1) {

                val item = visibleGroups.removeAt(findPos)
                visibleGroups.add(item)

            }

        }


        view?.showGroups(
            visibleGroups

        )


    }


    fun fetchOptionalGroups() {
        launchWithFinally({
            loading = true
            val response = model.getOptionalGroup()
            loading = false

            val data = response.bodyMessage?.groupArr
            if (!data.isNullOrEmpty()) {
                launchWithCatch({
                    invisibleGroup(data, true)
                })
                // The cache keeps the full list, hidden groups included, so a later refilter can
                // show them again.
                GroupCache.groups.clear()
                GroupCache.groups.addAll(data)
            } else {
                launchWithCatch({
                    invisibleGroup(groups, true)
                })
            }

        }, {

            if (loading) {

                view?.showToast(it.message)
                view?.logMessage(it.message)
            }

        }) {
            loading = false
        }
    }


    /**
     * The key is per account. With no saved account the key ends with no id.
     */
    private suspend fun loadInvisibleData(): List<String> {
        val scDao = AppDatabaseHolder.database.cacheDao()
        val user = TradeAccountHelper.loadLastAccount()
        // Example: account id 42 gives the key watchlist_group_invisible_list_id_42.
        val key = "watchlist_group_invisible_list_id_${user?.id ?: ""}"
        // A missing row, a blank value or unparsable JSON all yield an empty list, which makes
        // every group visible.
        val sc = scDao.getCacheById(key)

        var invisible: List<String> = emptyList()
        if (sc!=null) {


                val data = sc.value
                if (!data.isNullOrBlank()) {
                    try {
                        invisible = JsonHelper.Gson2.fromJsonToList(data, String::class.java) ?: emptyList()
                    } catch (e: Exception) {
                        ilog(e)
                    }
                }

        }
        return invisible
    }
}
