/*
 * Routes Facebook results to the proxy. A successful sign-in becomes a server check through
 * checkLogin, and a failed one goes to onLoginChecked with no user. A cancelled sign-in goes
 * straight to the proxy callback. Every kind other than KIND_LOGIN follows the share branches.
 */
package sharecallback

import com.facebook.AccessToken
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.galvenia.any.STLAnySDK
import com.galvenia.any.base.STLSdkBase
import com.galvenia.any.token.UserInfoParams

/**
 * Facebook result callback of a proxy. [kind] [KIND_LOGIN] takes a sign-in: the token is then
 * checked with the server. [KIND_SHARE] takes a share and reports success (1), failure (2) or
 * cancel (3) to the proxy's callback.
 */
class ShareCallback<T>(private val proxy: STLSdkBase<*>, private val kind: Int) : FacebookCallback<T> {

    override fun onSuccess(result: T) {
        val sdkId = proxy.param.sdkId
        if (kind == KIND_LOGIN) {
            // A non-LoginResult result falls back to the SDK's current token.
            val token: AccessToken? = (result as? LoginResult)?.accessToken ?: AccessToken.getCurrentAccessToken()
            // Without a token, no server request is made and the sign-in ends as a failed check.
            if (token == null) {
                STLAnySDK.Holder.INSTANCE.onLoginChecked(sdkId, null, "no access token")
                return
            }
            proxy.checkLogin(UserInfoParams().apply {
                uid = token.userId
                this.token = token.token
            })
        } else {
            proxy.callback?.onResult(STLAnySDK.STATE_SHARE_OK, sdkId, "分享成功")
        }
    }

    override fun onCancel() {
        val sdkId = proxy.param.sdkId
        if (kind == KIND_LOGIN) {
            // A cancelled sign-in bypasses onLoginChecked and reports STATE_LOGIN_CANCELLED with
            // no message.
            proxy.callback?.onResult(STLAnySDK.STATE_LOGIN_CANCELLED, sdkId, null)
        } else {
            proxy.callback?.onResult(STLAnySDK.STATE_CANCELLED, sdkId, "取消分享")
        }
    }

    override fun onError(error: FacebookException) {
        val sdkId = proxy.param.sdkId
        if (kind == KIND_LOGIN) {
            // Login errors end like a failed check, carrying Facebook's message.
            STLAnySDK.Holder.INSTANCE.onLoginChecked(sdkId, null, error.message)
        } else {
            proxy.callback?.onResult(STLAnySDK.STATE_FAILED, sdkId, "分享失败 = " + error.message)
        }
    }

    companion object {
        /**
         * Only KIND_LOGIN is tested, so any other value, not just this one, means share.
         */
        const val KIND_SHARE = 3
        const val KIND_LOGIN = 5
    }
}
