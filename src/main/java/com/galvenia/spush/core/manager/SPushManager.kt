package com.galvenia.spush.core.manager

import android.app.Application
import com.galvenia.spush.core.bean.SPushConfig

/** The push SDK's state in this process. */
object SPushManager {
    @JvmStatic
    var application: Application? = null

    @JvmStatic
    var config: SPushConfig? = null

    @JvmStatic
    var isInitialized: Boolean = false

    /** This device's push id, once the push server or a vendor channel gave one. */
    @JvmStatic
    var regId: String? = null
}
