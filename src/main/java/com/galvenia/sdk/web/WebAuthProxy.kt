package com.galvenia.sdk.web

import android.content.Intent
import android.net.Uri
import com.galvenia.any.STLAnySDK
import com.galvenia.any.base.STLSdkBase
import com.galvenia.any.param.STLAnyLoginParam
import com.galvenia.any.param.STLAnyShareParam
import com.galvenia.any.param.STLSdkParam
import com.galvenia.common.utils.ActivityTracker
import logutil.LogHelper
import java.util.UUID

/**
 * Web sign-in (sdk 13): opens the authorisation URL given in [STLAnyLoginParam.paramStr], with a
 * new [state], in the browser; the page's answer comes back through [WebAuthActivity]. Without a
 * URL the sign-in fails at once. It cannot share.
 */
class WebAuthProxy : STLSdkBase<STLSdkParam>() {

    /** The state sent with the sign-in opened last; only an answer that brings it back counts. */
    var state: String? = null

    override fun initSdk() {}

    override fun login(param: STLAnyLoginParam?) {
        val url = param?.paramStr
        val activity = ActivityTracker.currentActivity()
        if (url.isNullOrEmpty() || activity == null) {
            STLAnySDK.Holder.INSTANCE.onLoginChecked(this.param.sdkId, null, "no authorisation url")
            return
        }
        state = UUID.randomUUID().toString()
        LogHelper.logDebug("WebAuth", "login: $url")
        activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("$url&state=$state")))
    }

    override fun logout() {
        callback?.onResult(STLAnySDK.STATE_LOGGED_OUT, param.sdkId, "")
    }

    override fun share(param: STLAnyShareParam) {
        callback?.onResult(STLAnySDK.STATE_FAILED, this.param.sdkId, "share is not supported")
    }
}
