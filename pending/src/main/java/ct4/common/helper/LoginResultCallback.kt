package ct4.common.helper

import stl.callback.StlListener
import com.galvenia.any.STLAnySDK

/**
 * Callback class to handle login result for the given requestId.
 *
 * @property requestCode The request ID associated with the callback.
 * @property callback A function to be invoked when the login result is received.
 */
class LoginResultCallback(private val requestCode: Int, private val callback: (Int, Int, String?) -> Unit) : StlListener {

    /**
     * Called when the login result is received.
     */
    override fun onStlCallback(requestId: Int, code: Int, msg: String?) {
        // Remove the current callback from the map of pending requests.
        LoginManager.pendingRequests.remove(requestCode)
        // The pending entry is removed on every call. The callback runs only when code equals
        // requestCode, and it receives logicMainVersion as its second argument.
        if (code == requestCode) {
            callback(requestId, STLAnySDK.Holder.instance.logicMainVersion, msg)
        }
    }
}
