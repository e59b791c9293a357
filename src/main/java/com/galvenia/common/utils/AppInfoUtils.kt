/*
 * Every version getter goes through getPackageInfo, which asks the package manager for this app's
 * own package and turns any failure into null. The getters then fall back to 0 or an empty string
 * instead of throwing. The getters that take no context use the application from AppUtils.
 */
package com.galvenia.common.utils

import android.content.Context
import android.content.pm.PackageInfo
import android.os.Build
import aop.advice2.AppUtils

/**
 * Version and name of the installed app, from the package manager.
 */
object AppInfoUtils {

    @JvmStatic
    fun getPackageInfo(context: Context = AppUtils.getApplication()): PackageInfo? = try {
        context.packageManager.getPackageInfo(context.packageName, 0)
    } catch (e: Exception) {
        null
    }

    @JvmStatic
    fun getVersionCode(): Int {
        val info = getPackageInfo() ?: return 0
        // From API 28 on, the long version code is narrowed to Int, which keeps only its low 32
        // bits. Older releases read the int field instead.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode.toInt() else @Suppress("DEPRECATION") info.versionCode
    }

    @JvmStatic
    fun versionCode(): Int = getVersionCode()

    @JvmStatic
    fun getVersionName(context: Context): String = getPackageInfo(context)?.versionName ?: ""

    @JvmStatic
    fun getVersion(): String = getVersionName(AppUtils.getApplication())

    /**
     * The version sent to the server as the client version.
     */
    @JvmStatic
    fun clientVersion(): String = getVersion()

    @JvmStatic
    fun getAppName(): String {
        val app = AppUtils.getApplication()
        return app.applicationInfo.loadLabel(app.packageManager).toString()
    }
}
