package com.galvenia.common.utils

object CommonUtils {

    /**
     * True while at least one activity of the app is started.
     */
    @JvmStatic
    fun isForeground(): Boolean = BLActivityLifecycleUtils.instance.isForeground()
}
