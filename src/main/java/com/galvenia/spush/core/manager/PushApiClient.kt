package com.galvenia.spush.core.manager

import android.util.Log
import androidx.lifecycle.Observer
import app.network.ApiClient
import app.thread.ThreadUtils
import aop.advice2.AppUtils
import com.galvenia.spush.core.bean.SPushConfig
import com.galvenia.spush.core.constant.ManufactureType
import android.content.Context

/** The push server side of the SDK: its settings, this device's push id and the token binding. */
object PushApiClient {

    @JvmStatic
    val config: SPushConfig?
        get() = SPushManager.config

    @JvmStatic
    var regId: String?
        get() = SPushManager.regId
        set(value) {
            SPushManager.regId = value
        }

    @JvmStatic
    val registrationId: String?
        get() = regId

    /**
     * Keeps a vendor channel's token as this device's push id and binds it on the push server;
     * the id is then announced to the app (event 1).
     */
    @JvmStatic
    fun sendToken(type: ManufactureType, token: String) {
        regId = token
        AppUtils.getApplication().getSharedPreferences("stl_spush", Context.MODE_PRIVATE)
            .edit().putString("regId", token).apply()
        MessageDispatcher.dispatch(1, token)
        ThreadUtils.runOnUiThread {
            val liveData = ApiClient.getApiService()
                .bindManufactureToken(mapOf("manufactureType" to type.value, "token" to token))
            liveData.observeForever(object : Observer<com.galvenia.spush.core.bean.ReturnModel<String>> {
                override fun onChanged(value: com.galvenia.spush.core.bean.ReturnModel<String>) {
                    liveData.removeObserver(this)
                    if (!value.isSubCodeSuccess) Log.e("STLPush", "[PushApiClient]: bind token: ${value.message}")
                }
            })
        }
    }
}
