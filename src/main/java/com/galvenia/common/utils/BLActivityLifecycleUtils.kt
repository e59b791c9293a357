package com.galvenia.common.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps the stack of created activities and counts the started ones, so the app can tell its top
 * activity and whether it is in the foreground. Registered on the Application at start; the
 * [listeners] get every callback too.
 */
class BLActivityLifecycleUtils : Application.ActivityLifecycleCallbacks {

    private val activities = CopyOnWriteArrayList<Activity>()
    private var startedCount = 0

    val listeners: MutableList<Application.ActivityLifecycleCallbacks> = CopyOnWriteArrayList()

    /** This tracker itself, as some callers reach it. */
    val tracker: BLActivityLifecycleUtils
        get() = this

    /** The created activities, oldest first. */
    fun getActivityList(): List<Activity> = ArrayList(activities)

    /** The most recently created activity that is still alive. */
    fun getTopActivity(): Activity? = activities.lastOrNull()

    fun isForeground(): Boolean = startedCount > 0

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (!activities.contains(activity)) activities.add(activity)
        listeners.forEach { it.onActivityCreated(activity, savedInstanceState) }
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        listeners.forEach { it.onActivityStarted(activity) }
    }

    override fun onActivityResumed(activity: Activity) {
        // A resumed activity is on top even when it was created earlier than others.
        if (activities.lastOrNull() !== activity) {
            activities.remove(activity)
            activities.add(activity)
        }
        listeners.forEach { it.onActivityResumed(activity) }
    }

    override fun onActivityPaused(activity: Activity) {
        listeners.forEach { it.onActivityPaused(activity) }
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedCount > 0) startedCount--
        listeners.forEach { it.onActivityStopped(activity) }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        listeners.forEach { it.onActivitySaveInstanceState(activity, outState) }
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
        listeners.forEach { it.onActivityDestroyed(activity) }
    }

    object Holder {
        @JvmField
        val instance = BLActivityLifecycleUtils()

        val INSTANCE: BLActivityLifecycleUtils
            get() = instance
    }

    companion object {
        @JvmStatic
        val instance: BLActivityLifecycleUtils
            get() = Holder.instance
    }
}
