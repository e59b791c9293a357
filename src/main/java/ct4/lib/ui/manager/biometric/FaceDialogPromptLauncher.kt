/*
 * Shows the system BiometricPrompt with a title and negative button text taken from string
 * resources, wiring its results to the listener and dialog reference through
 * BiometricPromptCallback.
 */
package ct4.lib.ui.manager.biometric

import android.app.Activity
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import ct4.lib.ui.R
import ct4.lib.ui.manager.biometric.face.BiometricFaceDialog
import kotlin.jvm.internal.Ref
import aop.model.ShareBundleHelper

class FaceDialogPromptLauncher(
    private val activity: Activity,
    private val listener: BiometricResultListener,
    private val dialogRef: Ref.ObjectRef<BiometricFaceDialog?>
) : () -> Unit {

    override fun invoke() {
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(ShareBundleHelper.getString(R.string.common_verify_face_id_title))
            .setNegativeButtonText(ShareBundleHelper.getString(R.string.common_verify_password))
            .build()

        // The cast throws ClassCastException for a non-FragmentActivity; ImpBiometric builds this
        // launcher only after checking that type.
        BiometricPrompt(activity as FragmentActivity, BiometricPromptCallback(listener, dialogRef))
            .authenticate(promptInfo)
        return
    }
}
