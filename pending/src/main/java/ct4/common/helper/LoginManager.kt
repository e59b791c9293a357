package ct4.common.helper

import com.galvenia.any.STLAnySDK
import com.galvenia.any.param.STLAnyLoginParam

object LoginManager {
    val pendingRequests = mutableMapOf<Int, LoginResultCallback>()
    val dispatcher = LoginCallbackDispatcher()

    fun login(requestId: Int, stlAnyLoginParam: STLAnyLoginParam, callback: (requestId: Int, code: Int, msg: String?) -> Unit) {
        // Request id 9 clears the SDK's stored login param before a new login.
        if (requestId == 9) {
            STLAnySDK.Holder.instance.removeUserLoginParam(9)
        }
        val sdk = STLAnySDK.Holder.instance
        val message = sdk.handler.obtainMessage()
        message.obj = arrayOf<Any>(requestId, stlAnyLoginParam)
        message.what = 2
        sdk.handler.sendMessage(message)
        // A later login with the same id replaces this entry.
        pendingRequests[requestId] = LoginResultCallback(requestId, callback)
    }
}
