/*
 * Builds the shortcut menu list from the id list cached in preferences, falling back to
 * defaultMenuIds when nothing is cached or parsing fails. It also looks up a menu's link in the
 * cached server entry list, preferring the current language.
 */
package com.evretra.bls.uilib.shortcut

import json.JsonHelper
import app.callback.LanguageUtils
import logging.Logger
import prefs.PreferenceStore

object ShortcutMenuHelper {

    /** 默认显示的菜单，包含排序 */
    val defaultMenuIds = arrayListOf(4, 3, 7, 14, 23, 17, 8, 6, 25, 16)

    /** 置顶菜单，缓存中缺失时按顺序插入 */
    val topMenuIds = arrayListOf(3, 7, 4, 14)

    /**
     *  新菜单ID列表，用于显示NEW标签
     */
    val newTagMenuIds = arrayListOf(25)

    fun buildMenuList(): ArrayList<ShortcutMenuBean> {
        val store = PreferenceStore.instance
        val shortcutMenuIdsJsonStr = store.getString(store.storage, "SHORTCUT_MENU_KEY")
        // A cached list is used as stored, apart from the top ids added below.
        val menuIds: Iterable<Int> = if (shortcutMenuIdsJsonStr.isNullOrBlank()) defaultMenuIds else try {
            val list = JsonHelper.Gson2.fromJsonToList(shortcutMenuIdsJsonStr, Int::class.javaObjectType).toMutableList()
            /* 补全缓存中缺失的置顶菜单，插入到前一个置顶菜单之后，异常时使用默认菜单 */
            topMenuIds.forEachIndexed { index, topMenuId ->
                if (!list.any { it == topMenuId }) {
                    // Earlier top ids are already present by now, so the lookup finds one; cached
                    // [7, 9] becomes [3, 7, 9], then [3, 7, 4, 9], then [3, 7, 4, 14, 9].
                    val topIndex = if (index == 0) {
                        -1
                    } else {
                        list.indexOfFirst {
                            it == topMenuIds[index - 1]
                        }
                    }
                    list.add(topIndex + 1, topMenuId)
                }
            }
            list
        } catch (e: Exception) {
            e.printStackTrace()
            defaultMenuIds
        }
        return menuIds.map { ShortcutMenuBean(it) }.toCollection(ArrayList())
    }

    fun findLink(type: Int, isTopLink: Boolean): LinkBean? {
        /* 优先返回当前语言的链接，否则返回第一个链接 */
        val store = PreferenceStore.instance
        val jsonStr = store.getString(store.storage, if (isTopLink) "SHORTCUT_TOP_MENU_SOURCE_KEY" else "SHORTCUT_MENU_SOURCE_KEY")
        if (!jsonStr.isNullOrBlank()) {
            try {
                // Yields null when no entry has this type or its link list is empty; a blank key
                // or a parse exception also ends in null below.
                return JsonHelper.Gson2.fromJsonToList(jsonStr, QuickEntryBean::class.java)
                    .firstOrNull { it.type == type }?.link?.takeIf { it.isNotEmpty() }?.run {
                        firstOrNull { it.langId == LanguageUtils.getLanguageId() } ?: first()
                    }
            } catch (e: Exception) {
                Logger.logException(e)
            }
        }

        return null
    }
}
