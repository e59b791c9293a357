package cache

import ct4.module.market.common.bean.WatchlistGroup

/**
 * The watchlist groups last fetched from the server, shared by the group dialogs.
 */
object GroupCache {

    val groups: ArrayList<WatchlistGroup> = ArrayList()

    /**
     * Tells callback whether a cached group already has this name (surrounding blanks ignored).
     */
    fun checkSameGroupName(name: String, callback: (Boolean) -> Unit) {
        val target = name.trim()
        callback(groups.any { it.groupName.trim() == target || it.localGroupName.trim() == target })
    }
}
