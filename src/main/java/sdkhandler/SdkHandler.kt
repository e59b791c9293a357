/*
 * Runs SDK requests on the main thread. Each message's obj array is unpacked into an id and a
 * payload, and what chooses the STLAnySDK call that gets them. Both token messages end in
 * onLoginChecked, one with the user info and one with the error text.
 */
package sdkhandler

import android.os.Handler
import android.os.Looper
import android.os.Message
import com.galvenia.any.STLAnySDK
import com.galvenia.any.bean.STLAnyUserInfo
import com.galvenia.any.param.STLAnyLoginParam
import com.galvenia.any.param.STLAnyShareParam

/**
 * Main-thread queue of the third-party SDK layer. Messages carry `obj = arrayOf(sdkId, payload)`:
 * [MSG_SHARE] (payload STLAnyShareParam), [MSG_LOGIN] (STLAnyLoginParam?), [MSG_LOGOUT],
 * [MSG_TOKEN_FAILED] (error text), [MSG_TOKEN_OK] (STLAnyUserInfo).
 */
class SdkHandler(private val sdk: STLAnySDK) : Handler(Looper.getMainLooper()) {

    override fun handleMessage(msg: Message) {
        // A message without an array, or without an Int id in slot 0, is dropped silently.
        val args = msg.obj as? Array<*> ?: return
        val sdkId = args.getOrNull(0) as? Int ?: return
        val payload = args.getOrNull(1)
        when (msg.what) {
            // A payload of the wrong type becomes null. The other calls still run with null, but
            // share is skipped.
            MSG_SHARE -> (payload as? STLAnyShareParam)?.let { sdk.share(sdkId, it) }
            MSG_LOGIN -> sdk.login(sdkId, payload as? STLAnyLoginParam)
            MSG_LOGOUT -> sdk.logout(sdkId)
            MSG_TOKEN_FAILED -> sdk.onLoginChecked(sdkId, null, payload as? String)
            MSG_TOKEN_OK -> sdk.onLoginChecked(sdkId, payload as? STLAnyUserInfo, null)
        }
    }

    companion object {
        const val MSG_SHARE = 1
        const val MSG_LOGIN = 2
        const val MSG_LOGOUT = 3
        const val MSG_TOKEN_FAILED = 4
        const val MSG_TOKEN_OK = 5
    }
}
