package com.galvenia.spush.core

import android.app.Activity
import android.os.Bundle
import com.galvenia.spush.core.manager.MessageDispatcher

/**
 * Opened by a tap on a push notification the app showed itself: passes the notification on to the
 * app as an opened notification ("stl_actionType" 4, "stl_data") and closes.
 */
class SPushOpenClickActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent.getStringExtra("stl_data")
        if (!data.isNullOrBlank()) {
            MessageDispatcher.dispatch(intent.getIntExtra("stl_actionType", 4), data)
        }
        finish()
    }
}
