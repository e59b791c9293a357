package ct4.module.mine.setting.pushsetting

import android.content.Intent
import android.provider.Settings
import permission.PermissionRequest2

/**
 * Outcome of asking for the notification permission when the system switch is turned on:
 * granted turns all switches on; denied sends the user to the app's notification settings, whose
 * return is handled by the activity's settings launcher.
 */
class PermissionCallback(private val activity: PushSettingActivity) : PermissionRequest2.Callback {
    override fun onResult(allGranted: Boolean, granted: List<String>, denied: List<String>) {
        if (allGranted) {
            activity.saveSystemNotificationSwitch(true)
            activity.enableAllSwitches()
        } else {
            activity.binding.systemNotification.switchView.isChecked = false
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
            activity.settingsLauncher.launch(intent)
        }
    }
}
