package com.galvenia.any

import com.galvenia.any.bean.STLAnyUserInfo

/**
 * Receives every outcome of the third-party SDKs on the main thread. [state] 4 is a finished
 * sign-in: [info] is the confirmed user, or null when the token check failed ([msg] says why).
 * Other states are those of [sdkcallback.SdkResultListener].
 */
fun interface STLAnyListener {
    fun onSdkResult(state: Int, sdkId: Int, info: STLAnyUserInfo?, msg: String?)
}
