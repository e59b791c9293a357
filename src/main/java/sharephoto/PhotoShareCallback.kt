/*
 * Maps each Facebook outcome to one proxy state: success to STATE_SHARE_OK, cancel to
 * STATE_CANCELLED, and error to STATE_FAILED with the error message appended. Nothing is reported
 * when the proxy has no callback.
 */
package sharephoto

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.galvenia.any.STLAnySDK
import com.galvenia.any.base.STLSdkBase

/** Result of a Facebook photo share, reported to the proxy's callback. */
class PhotoShareCallback<T>(private val proxy: STLSdkBase<*>) : FacebookCallback<T> {
    override fun onSuccess(result: T) {
        proxy.callback?.onResult(STLAnySDK.STATE_SHARE_OK, proxy.param.sdkId, "分享成功")
    }

    override fun onCancel() {
        proxy.callback?.onResult(STLAnySDK.STATE_CANCELLED, proxy.param.sdkId, "取消分享")
    }

    override fun onError(error: FacebookException) {
        proxy.callback?.onResult(STLAnySDK.STATE_FAILED, proxy.param.sdkId, "分享失败 = " + error.message)
    }
}
