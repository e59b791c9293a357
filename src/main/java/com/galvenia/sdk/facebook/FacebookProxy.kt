/*
 * Facebook proxy that handles login, logout and sharing, reporting through STLSdkBase. login first
 * asks Facebook for an existing session. A live session's token goes straight to checkLogin.
 * Otherwise autoLogin starts interactive login, whose result comes back through ShareCallback.
 * Login and share dialogs register with one CallbackManagerImpl. The host forwards activity
 * results via onActivityResult2, and that manager hands them to Facebook. Share checks that the
 * Facebook app is installed. With no URL it sends a photo with a hashtag; with a URL it sends a
 * link with a quote.
 */
package com.galvenia.sdk.facebook

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.facebook.AccessToken
import com.facebook.LoginStatusCallback
import com.facebook.internal.CallbackManagerImpl
import com.facebook.internal.FacebookDialogBase
import com.facebook.login.LoginManager
import com.facebook.share.Sharer
import com.facebook.share.model.ShareContent
import com.facebook.share.model.ShareHashtag
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.facebook.share.widget.ShareDialog
import com.galvenia.any.STLAnySDK
import com.galvenia.any.base.STLSdkBase
import com.galvenia.any.token.UserInfoParams
import com.galvenia.any.param.STLAnyLoginParam
import com.galvenia.any.param.STLAnyShareParam
import com.galvenia.common.utils.ActivityUtils
import logutil.LogHelper
import sharecallback.ShareCallback
import sharephoto.PhotoShareCallback
import java.util.Arrays

class FacebookProxy : STLSdkBase<FacebookParam>() {
    var callbackManager: CallbackManagerImpl? = null

    companion object {
        @JvmStatic
        fun autoLogin(proxy: FacebookProxy) {
            LogHelper.logDebug("Facebook", "startLogin: autoType = " + LoginManager.getInstance().authType)
            LoginManager.getInstance().registerCallback(proxy.callbackManager, ShareCallback(proxy, ShareCallback.KIND_LOGIN))
            val permissions = Arrays.asList("email", "user_posts")
            // Started from the SDK's headless fragment so the result reaches onActivityResult2.
            val fragment = STLAnySDK.Holder.INSTANCE.resultFragment()
            // The headless fragment is preferred so the result comes back to onActivityResult2;
            // the top activity is the fallback.
            if (fragment != null) {
                LoginManager.getInstance().logInWithReadPermissions(fragment, permissions)
            } else {
                LoginManager.getInstance().logInWithReadPermissions(ActivityUtils.getTopActivity(), permissions)
            }
        }
    }

    override fun initSdk() {
        LogHelper.logDebug("Facebook", "initSdk: appKey = ${param.appKey.value}")
    }

    override fun logout() {
        LoginManager.getInstance().logOut()
        // Reports the logout with an empty message right after the local Facebook logout.
        authService?.onResult(STLAnySDK.STATE_LOGGED_OUT, param.sdkId, "")
    }

    /**
     * This param is the login argument and shadows the config field; it is not used below.
     */
    override fun login(param: STLAnyLoginParam?) {
        if (callbackManager == null) {
            callbackManager = CallbackManagerImpl()
        }

        // Any error or failure from the status check falls back to interactive login through
        // autoLogin.
        LoginManager.getInstance().retrieveLoginStatus(ActivityUtils.getTopActivity(), object : LoginStatusCallback {
            override fun onCompleted(accessToken: AccessToken) {
                // Still signed in: the stored token goes straight to the server check.
                checkLogin(UserInfoParams().apply {
                    uid = accessToken.userId
                    token = accessToken.token
                })
            }

            override fun onError(exception: Exception) {
                autoLogin(this@FacebookProxy)
            }

            override fun onFailure() {
                LogHelper.logDebug("Facebook", "onFailure: ")
                autoLogin(this@FacebookProxy)
            }
        })
    }

    override fun onActivityResult2(requestCode: Int, resultCode: Int, data: Intent?) {
        // Does nothing until login or share has created the manager.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    /** Share dialog on the SDK's headless fragment, so the result reaches onActivityResult2. */
    private fun shareDialog(): ShareDialog {
        val fragment = STLAnySDK.Holder.INSTANCE.resultFragment()
        // Falls back to the top activity when no headless fragment exists.
        return if (fragment != null) ShareDialog(fragment) else ShareDialog(ActivityUtils.getTopActivity())
    }

    /**
     * Here param is the share request; the proxy's config is reached as this.param.
     */
    override fun share(param: STLAnyShareParam) {
        // Scans every installed package and compares only the first requested name, ignoring case.
        fun isPackageInstalled(act: Activity, packageName: Array<String>): Boolean {
            val packger_arr_ = act.getApplicationContext().getPackageManager()
                .getInstalledPackages(0)

            if (packger_arr_ != null && packger_arr_.size > 0) {
                for (i in packger_arr_.indices) {
                    val info = packger_arr_[i]
                    if (packageName[0].equals(info.packageName, ignoreCase = true))
                        return true
                }
            }

            return false
        }

        if (!isPackageInstalled(ActivityUtils.getTopActivity(), arrayOf("com.facebook.katana"))) {
            // Reports not installed and returns without opening any dialog.
            authService?.onResult(STLAnySDK.STATE_NOT_INSTALLED, this.param.sdkId, "未安装Facebook")
            return
        }

        // An empty URL selects a photo share of imageData; any URL selects a link share.
        if (TextUtils.isEmpty(param.url)) {
            val photo_obj_ = SharePhoto.Builder()
                .setBitmap(param.imageData)
                .build()
            val content_ = SharePhotoContent.Builder()
                .addPhoto(photo_obj_)
                .setShareHashtag(ShareHashtag.Builder().setHashtag(param.hashTag).build())
                .build()
            if (callbackManager == null) {
                callbackManager = CallbackManagerImpl()
            }
            val share_dialog_: FacebookDialogBase<ShareContent<*, *>, Sharer.Result> = shareDialog()
            // callbackManager is non-null after the check just above; PhotoShareCallback handles
            // the photo result.
            share_dialog_.registerCallback(callbackManager!!, PhotoShareCallback(this))
            share_dialog_.show(content_)
            return
        }

        if (callbackManager == null) {
            callbackManager = CallbackManagerImpl()
        }

        val content_ = ShareLinkContent.Builder()
            .setQuote(param.quote)
            .setContentUrl(Uri.parse(param.url))
            .build()

        val share_dialog_: FacebookDialogBase<ShareContent<*, *>, Sharer.Result> = shareDialog()
        // The link share reports through ShareCallback in share mode, the same class autoLogin
        // uses in login mode.
        share_dialog_.registerCallback(callbackManager!!, ShareCallback(this, ShareCallback.KIND_SHARE))
        share_dialog_.show(content_)
    }
}
