package com.galvenia.common.frontservice

import json.JsonHelper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import prefs.PreferenceStore
import java.io.IOException

/**
 * Answer of the global host lookup: a new version of the hosts goes to the listener and is
 * remembered; the same version only tells the listener nothing changed.
 */
class GlobalHostCallback(private val manager: FrontServiceManager) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        manager.onFail(e.message)
    }

    override fun onResponse(call: Call, response: Response) {
        response.use {
            val body = it.body?.string()
            if (!it.isSuccessful || body.isNullOrEmpty()) {
                manager.onFail("HTTP " + it.code)
                return
            }
            val bean = try {
                JsonHelper.gson.fromJson(body, FrontServiceBean::class.java)
            } catch (e: RuntimeException) {
                null
            }
            if (bean == null) {
                manager.onFail("bad answer")
                return
            }
            val listener = manager.mListener
            if (bean.versionNo == manager.versionNo) {
                listener?.onVersionUnchanged()
            } else {
                manager.versionNo = bean.versionNo
                PreferenceStore.Holder.INSTANCE.putInt("front_service_global_version_no", bean.versionNo)
                listener?.onHostSuccess(bean)
            }
        }
    }
}
