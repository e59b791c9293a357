/*
 * Sends the user to the system page with this app's notification settings.
 */
package com.evretra.bls.uilib.utils

import android.content.Context
import android.content.Intent
import android.provider.Settings

object NotificationUtils {
    /** Opens the system page for this app's notification settings. */
    @JvmStatic
    fun openSettings(context: Context) {
        // NEW_TASK lets a non-activity context start the page; EXTRA_APP_PACKAGE chooses which
        // app's page opens.
        val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
