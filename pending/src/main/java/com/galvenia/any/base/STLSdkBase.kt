package com.galvenia.any.base

import android.content.Intent
import com.galvenia.any.STLAnySDK
import com.galvenia.any.auth.CheckTokenCallback
import com.galvenia.any.param.STLSdkParam
import com.galvenia.any.token.UserInfoParams
import jsonutil.GsonHolder
import logutil.LogHelper
import okhttp3.MediaType
import okhttp3.Request
import okhttp3.RequestBody
import sdkapi.ISdkInit
import sdkapi.ISdkLogin
import sdkapi.ISdkShare
import sdkcallback.SdkResultListener
import sdkhandler.SdkHandler
import sdkinfo.SdkInfo
import tokenapi.TokenApi
import tokenapi.TokenCallback

abstract class STLSdkBase<T : STLSdkParam> : ISdkInit, ISdkLogin, ISdkShare {

    lateinit var handler: SdkHandler
    lateinit var param: T
    var authService: SdkResultListener? = null

    open fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?) {}

    /*
    * 验证登录参数是否合法
    */
    fun checkLogin(params: UserInfoParams) {
        params.productId = STLAnySDK.Holder.INSTANCE.productId

        LogHelper.logDebug("AAAA", "checkLogin: $params")
        LogHelper.logDebug("AAAA", "checkLogin: 22 = ${Thread.currentThread().name}")

        if (TokenApi.instance == null) {
            synchronized(TokenApi::class.java) {
                if (TokenApi.instance == null) {
                    TokenApi.instance = TokenApi()
                }
            }
        }
        val tokenApi = TokenApi.instance!!
        val platType = getSdkInfo().sdkId
        val callback = object : CheckTokenCallback {
            override fun onFail(message: String?) {
                LogHelper.logDebug("AAAA", "onFail: ${getSdkInfo().sdkId} ;; $message")
                val handlerMessage = handler.obtainMessage()
                handlerMessage.what = 4
                handlerMessage.obj = arrayOf(param.sdkId, message)
                handler.sendMessage(handlerMessage)
            }
        }
        LogHelper.logDebug(
            "AAAA",
            "checkToken: platType = $platType ;; params = ${GsonHolder.GSON.toJson(params)}"
        )
        val host = if (TokenApi.isDebug) {
            "http://203.0.113.45:32683"
        } else if (platType == 12) {
            "https://third-login-vn.example"
        } else {
            "https://third-login.example"
        }
        val body = RequestBody.create(MediaType.b("application/json"), GsonHolder.GSON.toJson(params))
        val request = Request.Builder()
            .url("$host/third-login/$platType/userinfo")
            .post(body)
            .build()
        LogHelper.logDebug("AAAA", "checkToken: ${request.url}")
        tokenApi.httpClient.newCall(request).enqueue(TokenCallback(callback))
    }

    fun getSdkInfo(): SdkInfo {
        param.showName
        return SdkInfo().apply {
            sdkId = param.sdkId
        }
    }
}
