package ct4.common.helper

import com.galvenia.any.STLAnyListener
import com.galvenia.any.STLAnySDK
import com.galvenia.any.bean.STLAnyUserInfo
import com.galvenia.any.param.STLAnyLoginParam
import sdkhandler.SdkHandler

/**
 * Third-party sign-in for the app: starts a sign-in on the STL SDK (3 Facebook, 9 Google,
 * 13 web) and hands its outcome to the callback given for that sdk id.
 *
 * The callback receives (state, user, message): state 4 with the confirmed user on success,
 * 4 without user when the check failed, 8 when the user cancelled, other states on errors.
 */
object LoginManager {
    val pendingRequests = mutableMapOf<Int, LoginResultCallback>()

    /** Set as the SDK's listener at start (HomeActivity); routes outcomes to [pendingRequests]. */
    @JvmField
    val callbackHelper: STLAnyListener = STLAnyListener { state, sdkId, info, msg ->
        dispatch(state, sdkId, info, msg)
    }

    fun login(requestId: Int, stlAnyLoginParam: STLAnyLoginParam?, callback: (Int, STLAnyUserInfo?, String?) -> Unit) {
        // Request id 9 clears the SDK's stored login param before a new login.
        if (requestId == 9) {
            STLAnySDK.Holder.instance.removeUserLoginParam(9)
        }
        // A later login with the same id replaces this entry.
        pendingRequests[requestId] = LoginResultCallback(requestId, callback)
        val sdk = STLAnySDK.Holder.instance
        if (sdk.listener == null) sdk.listener = callbackHelper
        val message = sdk.handler.obtainMessage()
        message.obj = arrayOf<Any?>(requestId, stlAnyLoginParam)
        message.what = SdkHandler.MSG_LOGIN
        sdk.handler.sendMessage(message)
    }

    /** Same as [login]; used where an account is linked rather than signed in. */
    fun authorize(requestId: Int, stlAnyLoginParam: STLAnyLoginParam?, callback: (Int, STLAnyUserInfo?, String?) -> Unit) =
        login(requestId, stlAnyLoginParam, callback)

    private fun dispatch(state: Int, sdkId: Int, info: STLAnyUserInfo?, msg: String?) {
        val isLoginOutcome = state == STLAnySDK.STATE_LOGIN ||
            state == STLAnySDK.STATE_LOGIN_CANCELLED ||
            (state == STLAnySDK.STATE_FAILED && pendingRequests.containsKey(sdkId) && info == null)
        if (!isLoginOutcome) return
        pendingRequests[sdkId]?.onResult(state, info, msg)
    }
}
