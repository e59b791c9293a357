package com.galvenia.common.utils

import android.app.Activity
import android.content.Context

/**
 * The current (top) activity, as kept by [BLActivityLifecycleUtils].
 */
object ActivityTracker {

    @JvmStatic
    fun currentActivity(): Activity? = BLActivityLifecycleUtils.instance.getTopActivity()

    @JvmStatic
    fun getCurrentActivity(): Activity? = currentActivity()

    /**
     * The top activity; throws when no activity is alive.
     */
    @JvmStatic
    fun current(): Activity = currentActivity() ?: throw IllegalStateException("No activity")

    @JvmStatic
    fun currentContext(): Context? = currentActivity()

    /**
     * The top activity, or the application when no activity is alive.
     */
    @JvmStatic
    fun getContext(): Context? = currentActivity() ?: aop.advice2.AppUtils.self
}
