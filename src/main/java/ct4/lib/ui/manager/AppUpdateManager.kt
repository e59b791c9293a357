package ct4.lib.ui.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import api.MessageApi
import com.galvenia.common.utils.AppInfoUtils
import ct4.common.helper.TraderSettings
import ct4.lib.ui.R
import env.EnvHolder
import kotlinx.coroutines.CancellationException
import network.ServiceManager

/**
 * Asks the server whether a newer version of the app exists and, when one does, offers it in a
 * dialog whose button opens the download address.
 */
object AppUpdateManager {

    /**
     * Checks for an update for the installed version and trader type; [callback] is told whether
     * one exists (any returned version counts). A failed request is told as no update.
     */
    suspend fun checkAppUpdate(context: Context, callback: (Boolean) -> Unit) {
        val result = try {
            ServiceManager.create(MessageApi::class.java, EnvHolder.currentEnvData.BASE_TRADE_API_NEW)
                .checkAppUpdate(AppInfoUtils.getVersionCode(), TraderSettings.googleProvider.value.getType())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        val update = if (result?.completeSuccess == true) result.bodyMessage else null
        if (update != null) showUpdateDialog(context, update)
        callback(update != null)
    }

    /** The new version and its notes; a forced update cannot be dismissed. */
    private fun showUpdateDialog(context: Context, update: AppUpdateBean) {
        if (context is Activity && (context.isFinishing || context.isDestroyed)) return
        val builder = AlertDialog.Builder(context)
            .setTitle(update.appVersion)
            .setMessage(update.appDescription)
            .setCancelable(!update.isAppForced)
            .setPositiveButton(R.string.common_ok) { _, _ ->
                val url = update.appUrl
                if (!url.isNullOrEmpty()) {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }
        if (!update.isAppForced) builder.setNegativeButton(R.string.common_cancel, null)
        builder.show()
    }
}
