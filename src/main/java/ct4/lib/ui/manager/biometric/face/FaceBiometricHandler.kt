/*
 * Face verification handler. startVerification shows a BiometricFaceDialog of type 1 whose
 * callback is a FaceDialogPromptLauncher. The launcher is built before the dialog exists, so it
 * receives a Ref holder that is filled with the dialog right after construction. checkAvailability
 * turns the API level, the face hardware feature, keyguard security and the androidx
 * BiometricManager status into codes, and isAvailable is true for any code other than 0.
 */
package ct4.lib.ui.manager.biometric.face

import android.app.Activity
import android.app.KeyguardManager
import android.content.pm.PackageManager
import android.os.Build
import androidx.biometric.BiometricManager
import androidx.fragment.app.FragmentActivity
import ct4.lib.ui.manager.biometric.BiometricHandler
import ct4.lib.ui.manager.biometric.BiometricResultListener
import ct4.lib.ui.manager.biometric.FaceDialogPromptLauncher
import ct4.module.mine.setting.accountSecurity.AccountSecurityActivity
import kotlin.jvm.internal.Ref

/**
 * Face verification (type 1): the face dialog opens and starts the system biometric prompt.
 */
class FaceBiometricHandler : BiometricHandler {

    override fun startVerification(activity: Activity, listener: BiometricResultListener) {
        // A plain Activity gets no dialog, and the listener is never called.
        if (activity !is FragmentActivity) return
        val dialogRef = Ref.ObjectRef<BiometricFaceDialog?>()
        val dialog = BiometricFaceDialog(listener, 1, FaceDialogPromptLauncher(activity, listener, dialogRef))
        // Must be set before show, so that the launcher finds the dialog when the dialog invokes
        // it.
        dialogRef.element = dialog
        dialog.show(activity.supportFragmentManager, "BiometricFaceDialog")
    }

    override fun isAvailable(activity: AccountSecurityActivity): Boolean {
        return checkAvailability(activity) != 0
    }

    // 0: unsupported, 1: no secure lock screen, 3: no face enrolled, 5: ready
    override fun checkAvailability(activity: AccountSecurityActivity): Int {
        // Requires Android 10 (Q) or later as well as the face feature.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
            !activity.packageManager.hasSystemFeature(PackageManager.FEATURE_FACE)
        ) {
            return 0
        }
        val keyguardManager = activity.getSystemService(KeyguardManager::class.java)
        if (!keyguardManager.isKeyguardSecure) {
            return 1
        }
        // Checked with BIOMETRIC_WEAK: an enrolled face gives 5 and none enrolled gives 3, while
        // any other status, such as no hardware or an update needed, gives 0.
        return when (BiometricManager.from(activity).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK)) {
            BiometricManager.BIOMETRIC_SUCCESS -> 5
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> 3
            else -> 0
        }
    }
}
