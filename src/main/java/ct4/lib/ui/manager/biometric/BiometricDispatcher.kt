/*
 * Routes a biometric request by type to one of three registered handlers, redirecting to
 * BiometricActivity when the caller cannot host the UI the handler needs.
 */
package ct4.lib.ui.manager.biometric

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import ct4.lib.ui.manager.biometric.face.FaceBiometricHandler
import ct4.lib.ui.manager.biometric.fingerprint.FingerprintVerifier
import app.support2.AppHelper
import prefs.PreferenceStore

object BiometricDispatcher {

    /**
     * Keys: 0 FingerprintVerifier, 1 FaceBiometricHandler, 2 ImpBiometric.
     */
    val handlers = LinkedHashMap<Int, BiometricHandler>()

    init {
        handlers[0] = FingerprintVerifier()
        handlers[1] = FaceBiometricHandler()
        handlers[2] = ImpBiometric()

        PreferenceStore.Default.create("BiometricManagerFirstPayType")
    }

    /**
     * Example: type 1 from a plain Activity on a device whose brand is HUAWEI, in any letter case,
     * starts BiometricActivity, which then calls launch again as the caller; type 0 is never
     * redirected.
     */
    fun launch(activity: Activity, type: Int, listener: BiometricResultListener) {
        // Dialog verification and face verification on Huawei devices need a FragmentActivity
        if ((type == 2 || (type == 1
                    && "huawei".equals(AppHelper.getDeviceBrand(), ignoreCase = true)))
            && activity !is FragmentActivity) {
            val intent = Intent(activity, BiometricActivity::class.java).apply {
                putExtra("type", type)
            }
            activity.startActivity(intent)
            return
        }

        // An unregistered type finds no handler, so nothing happens and the listener is never
        // called.
        handlers[type]?.startVerification(activity, listener)
    }

}
