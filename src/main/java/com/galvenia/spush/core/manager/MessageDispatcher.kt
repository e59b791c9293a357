package com.galvenia.spush.core.manager

import android.content.Intent
import aop.advice2.AppUtils

/**
 * Hands push events to the app as a broadcast to its own package (ACTION), with the event type in
 * "stl_actionType" (1 reg id, 2 custom message, 3 notification received, 4 notification opened,
 * 5 alias result, 6 tags result, 7 command) and the data (JSON) in "stl_data".
 */
object MessageDispatcher {

    const val ACTION = "com.galvenia.spush.action.MESSAGE"

    /** The app's push listener, when it registered one in code. */
    @JvmStatic
    var callback: Any? = null

    @JvmStatic
    fun dispatch(actionType: Int, data: String) {
        // The running application (the one the socket was opened for, unless the process made another).
        val context = AppUtils.self ?: SPushManager.application ?: return
        val intent = Intent(ACTION)
            .setPackage(context.packageName)
            .putExtra("stl_actionType", actionType)
            .putExtra("stl_data", data)
        context.sendBroadcast(intent)
    }
}
