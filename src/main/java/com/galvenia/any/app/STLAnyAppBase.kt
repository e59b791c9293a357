package com.galvenia.any.app

import android.app.Application
import com.galvenia.any.STLAnySDK
import com.galvenia.any.param.STLSdkParam
import json.JsonHelper

/**
 * The application part of one third-party SDK, made by class name (an "sdkAppClass" of the SDK
 * config) when the app starts: it gets its config entry and is created with the application,
 * which readies the SDK front and its proxies.
 */
open class STLAnyAppBase {

    /** The SDK's config entry. */
    var param: STLSdkParam? = null

    /** The SDK's config entry as JSON. */
    var paramJson: String? = null

    fun setSdkParam(json: String?) {
        paramJson = json
        param = json?.let { JsonHelper.gson.fromJson(it, STLSdkParam::class.java) }
    }

    open fun onCreate(application: Application) {
        STLAnySDK.Holder.INSTANCE.init(application)
    }
}
