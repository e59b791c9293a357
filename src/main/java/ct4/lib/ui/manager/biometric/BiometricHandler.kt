/*
 * Contract for one biometric method: availability checks run on the account security screen, while
 * verification runs from any activity and reports through the listener.
 */
package ct4.lib.ui.manager.biometric

import android.app.Activity
import ct4.module.mine.setting.accountSecurity.AccountSecurityActivity

interface BiometricHandler {
    fun isAvailable(activity: AccountSecurityActivity): Boolean

    fun checkAvailability(activity: AccountSecurityActivity): Int

    fun startVerification(activity: Activity, listener: BiometricResultListener)
}
