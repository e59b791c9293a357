package com.galvenia.sdk.web

import android.app.Activity
import android.os.Bundle
import com.galvenia.any.STLAnySDK
import com.galvenia.any.token.UserInfoParams

/**
 * Web sign-in (sdk 13), its way back: the sign-in page sends the browser to
 * `com.app.ct4://third-login?uid=...&token=...&state=...`, and the third party's uid and token go on
 * to the token check, as the other sign-ins' answers do. An answer without the state of the sign-in
 * this app opened is dropped. Shows nothing and closes at once.
 */
class WebAuthActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sdk = STLAnySDK.Holder.INSTANCE
        val uid = intent.data?.getQueryParameter("uid")
        val token = intent.data?.getQueryParameter("token")
        val proxy = sdk.getSdk(STLAnySDK.SDK_WEB) as WebAuthProxy?
        val state = intent.data?.getQueryParameter("state")
        if (proxy != null && (state == null || state != proxy.state)) {
            finish()
            return
        }
        proxy?.state = null
        if (proxy == null || uid.isNullOrEmpty() || token.isNullOrEmpty()) {
            sdk.onLoginChecked(STLAnySDK.SDK_WEB, null, "no sign-in answer")
        } else {
            proxy.checkLogin(UserInfoParams().also {
                it.uid = uid
                it.token = token
            })
        }
        finish()
    }
}
