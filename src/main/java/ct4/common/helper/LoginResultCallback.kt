package ct4.common.helper

import com.galvenia.any.bean.STLAnyUserInfo

/**
 * The caller's callback for one third-party sign-in, kept under its [requestCode] (the sdk id)
 * until the outcome arrives.
 */
class LoginResultCallback(
    private val requestCode: Int,
    private val callback: (Int, STLAnyUserInfo?, String?) -> Unit
) {

    /** Delivers the outcome once and forgets this request. */
    fun onResult(state: Int, info: STLAnyUserInfo?, msg: String?) {
        LoginManager.pendingRequests.remove(requestCode)
        callback(state, info, msg)
    }
}
