/*
 * Receives the quick entry list from the server and keeps only the types the app knows. It saves
 * both the raw list and the filtered ids to preferences, then hands the ids to the callback.
 * Nothing is saved or called back when the model check fails, the body is blank, or no type
 * survives the filter.
 */
package com.evretra.bls.uilib.shortcut

import com.evretra.bls.uilib.utils.toJson2
import com.evretra.commonlib.net.ReturnModel
import com.evretra.commonlib.net.SimpleCallBack
import json.JsonHelper
import prefs.PreferenceStore

/**
 * 快捷功能入口
 */
class QuickEntryCallBack(private val callback: (List<Int>)-> Unit) : SimpleCallBack() {
    override fun onError(flag: Boolean, code: Int, strErrMsg: String) {
    }

    override fun onSuccess(model: ReturnModel) {
        if (androidx.appcompat.view.menu.a_2.e(model, "returnModel", "1000000")) {
            model.bodyMessage?.let {
                if (!it.isBlank()) {
                    val quickEntryBeanList = JsonHelper.Gson2.fromJsonToList(it, QuickEntryBean::class.java)
                    val menuIds = quickEntryBeanList
                            .map { v -> v.type }
                    if (menuIds.isNotEmpty()) {
                        val allMenus = ShortcutMenu.allMenuIds()
                        /* 去掉服务端返回中APP不支持的菜单 */
                        val mergeMenuIds = menuIds.filter {
                            allMenus.contains(it)
                        }
                        if (mergeMenuIds.isNotEmpty()) {
                            val defaultMenuIds = ShortcutMenuHelper.defaultMenuIds
                            val store = PreferenceStore.instance
                            /* 保存快捷功能入口原始数据，供根据语言获取跳转链接使用 */
                            store.putString("SHORTCUT_TOP_MENU_SOURCE_KEY", quickEntryBeanList.toJson2())
                            /* 保存服务端返回与APP菜单取交集后的菜单 */
                            store.putString("SHORTCUT_CHAT_TOP_MENU_KEY", mergeMenuIds.toJson2())
                            /* 回调刷新UI */
                            callback.invoke(mergeMenuIds)
                        }
                    }
                }
            }
        }
    }

}
