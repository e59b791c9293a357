/*
 * Shared base for third-party SDK proxies that log in, share and report back through a message
 * handler. A proxy first gets its typed config from applyParam and its handler set. Login then
 * flows from a subclass into checkLogin, which posts the platform's user data to the server. The
 * server's verdict returns through TokenCallback to a CheckTokenCallback, which posts MSG_TOKEN_OK
 * or MSG_TOKEN_FAILED to the handler. getSdkInfo and the callbacks read param, so both lateinit
 * fields must be set before any login.
 */
package com.galvenia.any.base

import android.content.Intent
import com.galvenia.any.STLAnySDK
import com.galvenia.any.auth.CheckTokenCallback
import com.galvenia.any.bean.STLAnyUserInfo
import com.galvenia.any.param.STLSdkParam
import com.galvenia.any.token.UserInfoParams
import env.EnvHolder
import json.JsonHelper
import logutil.LogHelper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import sdkapi.ISdkInit
import sdkapi.ISdkLogin
import sdkapi.ISdkShare
import sdkcallback.SdkResultListener
import sdkhandler.SdkHandler
import sdkinfo.SdkInfo
import tokenapi.TokenApi
import tokenapi.TokenCallback
import x.EnvData
import java.lang.reflect.ParameterizedType

/**
 * Base of the third-party SDK proxies. [STLAnySDK] creates each proxy by class name, hands it its
 * [param], its [handler] and the [callback] it reports to.
 */
abstract class STLSdkBase<T : STLSdkParam> : ISdkInit, ISdkLogin, ISdkShare {

    /**
     * Must be assigned before checkLogin's callbacks run, or they throw
     * UninitializedPropertyAccessException.
     */
    lateinit var handler: SdkHandler
    lateinit var param: T

    /** Where the proxy reports outcomes (share done, cancelled, logged out ...). */
    @JvmField
    var callback: SdkResultListener? = null

    /**
     * An alias of callback: reading or writing either name touches the same listener.
     */
    var authService: SdkResultListener?
        get() = callback
        set(value) {
            callback = value
        }

    open fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?) {}

    /** Reads [param] from its JSON config entry, as the class given by this proxy's type argument. */
    fun applyParam(json: String) {
        @Suppress("UNCHECKED_CAST")
        val type = paramClass() as Class<T>
        param = JsonHelper.GSON.fromJson(json, type)
    }

    /**
     * Walks up the class chain to the first superclass written as STLSdkBase<X>. For FacebookProxy
     * : STLSdkBase<FacebookParam>, this returns FacebookParam on the first step. If X is a type
     * variable rather than a concrete class, the loop keeps climbing and can end at the
     * STLSdkParam fallback.
     */
    private fun paramClass(): Class<*> {
        var cls: Class<*>? = javaClass
        while (cls != null) {
            val superType = cls.genericSuperclass
            if (superType is ParameterizedType && superType.rawType == STLSdkBase::class.java) {
                val arg = superType.actualTypeArguments[0]
                if (arg is Class<*>) return arg
            }
            cls = cls.superclass
        }
        return STLSdkParam::class.java
    }

    /*
    * 验证登录参数是否合法
    */
    fun checkLogin(params: UserInfoParams) {
        // Overwrites any productId the caller set with the SDK-wide one before the params are
        // serialized.
        params.productId = STLAnySDK.Holder.INSTANCE.productId

        LogHelper.logDebug("AAAA", "checkLogin: $params")
        LogHelper.logDebug("AAAA", "checkLogin: 22 = ${Thread.currentThread().name}")

        // Double-checked creation under the class lock, so concurrent logins share one TokenApi.
        if (TokenApi.instance == null) {
            synchronized(TokenApi::class.java) {
                if (TokenApi.instance == null) {
                    TokenApi.instance = TokenApi()
                }
            }
        }
        val tokenApi = TokenApi.instance!!
        val platType = getSdkInfo().sdkId
        // Both outcomes are posted to handler rather than handled here, so results arrive on the
        // handler's thread. obj is a two-element array: the sdkId, then either the error message
        // or the user info.
        val callback = object : CheckTokenCallback {
            override fun onFail(message: String?) {
                LogHelper.logDebug("AAAA", "onFail: ${getSdkInfo().sdkId} ;; $message")
                val handlerMessage = handler.obtainMessage()
                handlerMessage.what = SdkHandler.MSG_TOKEN_FAILED
                handlerMessage.obj = arrayOf(param.sdkId, message)
                handler.sendMessage(handlerMessage)
            }

            override fun onSuccess(info: STLAnyUserInfo) {
                info.sdkId = param.sdkId
                // Keeps the token sent in the request when the server reply omits one.
                if (info.token == null) info.token = params.token
                val handlerMessage = handler.obtainMessage()
                handlerMessage.what = SdkHandler.MSG_TOKEN_OK
                handlerMessage.obj = arrayOf(param.sdkId, info)
                handler.sendMessage(handlerMessage)
            }
        }
        LogHelper.logDebug(
            "AAAA",
            "checkToken: platType = $platType ;; debug = ${TokenApi.isDebug}"
        )
        // The configured third-login host wins; the server base is the fallback. Trailing slashes
        // are stripped, so a host ending in "/" still yields a single slash before "third-login".
        val host = (EnvHolder.envDataOrNull()?.thirdLoginHost ?: EnvData.serverBase()).trimEnd('/')
        val body = JsonHelper.GSON.toJson(params).toRequestBody("application/json".toMediaType())
        val request = Request.Builder()
            .url("$host/third-login/$platType/userinfo")
            .post(body)
            .build()
        LogHelper.logDebug("AAAA", "checkToken: ${request.url}")
        // Asynchronous: checkLogin returns before the server answers.
        tokenApi.httpClient.newCall(request).enqueue(TokenCallback(callback))
    }

    fun getSdkInfo(): SdkInfo {
        return SdkInfo().apply {
            sdkId = param.sdkId
            showName = param.showName
            // Falls back to "STL" when the config has no platform.
            platform = param.platform ?: "STL"
        }
    }
}
