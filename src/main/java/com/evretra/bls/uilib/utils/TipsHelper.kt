/*
 * Builds and shows an alert with a cancel button and a button that opens this app's details page
 * in system settings. Nothing is kept between calls.
 */
package com.evretra.bls.uilib.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import com.evretra.bls.uilib.R

/**
 * Tells the user that a permission was refused and offers the app's system settings page.
 */
class TipsHelper(private val context: Context?) {

    fun show(message: String?) {
        // With a null context, show returns without showing a dialog.
        val ctx = context ?: return
        AlertDialog.Builder(ctx)
            .setMessage(message)
            .setNegativeButton(R.string.uilib_cancel, null)
            .setPositiveButton(R.string.uilib_go_setting) { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", ctx.packageName, null))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // NEW_TASK lets this start even when the context is not an Activity, such as the
                // application context.
                ctx.startActivity(intent)
            }
            .show()
    }
}
