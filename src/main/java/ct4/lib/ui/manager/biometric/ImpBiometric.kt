/*
 * Handler for type 2: verification opens BiometricFaceDialog with a launcher for the system
 * prompt, and availability combines API level, the weak-biometric status from BiometricManager and
 * whether the lock screen is secure.
 */
package ct4.lib.ui.manager.biometric

import android.app.Activity
import android.app.KeyguardManager
import android.os.Build
import androidx.biometric.BiometricManager
import androidx.fragment.app.FragmentActivity
import ct4.lib.ui.manager.biometric.face.BiometricFaceDialog
import ct4.module.mine.setting.accountSecurity.AccountSecurityActivity
import kotlin.jvm.internal.Ref

class ImpBiometric : BiometricHandler {

    override fun startVerification(activity: Activity, listener: BiometricResultListener) {
        // Without a FragmentActivity it returns silently and the listener gets no callback.
        if (activity !is FragmentActivity) return

        // The dialog and its launcher need each other, so the launcher gets an empty reference
        // that is filled right after the dialog is built.
        val dialogRef = Ref.ObjectRef<BiometricFaceDialog?>()
        val dialog = BiometricFaceDialog(
            listener,
            2,
            FaceDialogPromptLauncher(activity, listener, dialogRef)
        )
        dialogRef.element = dialog
        dialog.show(activity.supportFragmentManager, "BiometricFaceDialog")
    }

    override fun isAvailable(activity: AccountSecurityActivity): Boolean {
        val result = checkAvailability(activity)
        // Any nonzero code counts, so codes 1 and 4 also report available.
        return result != 0
    }

    // 0: unsupported, 1: no secure lock screen, 4: no biometrics enrolled, 5: ready
    override fun checkAvailability(activity: AccountSecurityActivity): Int {
        // Below Android 9 (API 28) the result is always 0.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0
        }

        val biometricManager = BiometricManager.from(activity)
        val status = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)

        return when (status) {
            BiometricManager.BIOMETRIC_SUCCESS,
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                // Both statuses must pass the keyguard check, so an enrolled device without a
                // secure lock screen still gives 1.
                val keyguardManager =
                    activity.getSystemService(KeyguardManager::class.java)

                if (!keyguardManager.isKeyguardSecure) {
                    return 1
                }

                // Example: no biometrics enrolled but a PIN set gives 4; enrolled with a PIN gives
                // 5; any other status, such as no hardware, gives 0.
                if (status == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                    4
                } else {
                    5
                }
            }
            else -> 0
        }
    }
}
