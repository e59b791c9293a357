package ct4.module.mine.setting.pushsetting

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import ct4.common.helper.PushSettings

/**
 * Back from the system's notification settings: the system switch and the category switches
 * follow whether notifications are now allowed.
 */
class AuthenticationOpenView(private val activity: PushSettingActivity) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        val enabled = PushSettings.isNotificationEnabled()
        activity.binding.systemNotification.switchView.isChecked = enabled
        activity.setSwitchesVisible(enabled)
    }
}
