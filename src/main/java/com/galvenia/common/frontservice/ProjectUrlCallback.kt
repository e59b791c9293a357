package com.galvenia.common.frontservice

import json.JsonHelper
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * Answer of the project's own host lookup (FrontServiceConfig.projectUrl), read as a
 * [FrontServiceBean]; its hosts go to the listener whatever their version.
 */
class ProjectUrlCallback(private val manager: FrontServiceManager) : Callback {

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
            manager.mListener?.onHostSuccess(bean)
        }
    }
}
