package com.galvenia.common.utils

import android.app.Activity

object ActivityUtils {

    /**
     * The top activity, as kept by [BLActivityLifecycleUtils]; throws when no activity is alive.
     */
    @JvmStatic
    fun getTopActivity(): Activity =
        BLActivityLifecycleUtils.instance.getTopActivity() ?: throw IllegalStateException("No activity")
}
