/*
 * Passes the result of a platform fingerprint prompt to a BiometricResultListener. A cancel counts
 * as a failure, other errors only show a toast, and a success reports success and closes the face
 * dialog held in the shared Ref. Both the error path and the success path end with onFinished.
 */
package ct4.lib.ui.manager.biometric.fingerprint

import android.hardware.biometrics.BiometricPrompt
import android.os.Build
import androidx.annotation.RequiresApi
import ct4.common.utils.ToastUtils
import ct4.lib.ui.manager.biometric.BiometricResultListener
import ct4.lib.ui.manager.biometric.face.BiometricFaceDialog
import kotlin.jvm.internal.Ref

/**
 * Result callback of the platform fingerprint prompt started by [FingerprintVerifier].
 */
@RequiresApi(Build.VERSION_CODES.P)
class MarketLotsCallback(
    private val listener: BiometricResultListener,
    private val dialogRef: Ref.ObjectRef<BiometricFaceDialog>
) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        // Cancelling through the negative button is handled by PasswordFallbackListener.
        if (errorCode == BiometricPrompt.BIOMETRIC_ERROR_CANCELED ||
            errorCode == BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED
        ) {
            // A cancel by the system or by the user shows no message and reports a failure.
            listener.onFailure()
        } else {
            // Any other error code only shows its message; the listener gets no onFailure for it.
            ToastUtils.show(errString)
        }
        listener.onFinished()
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        listener.onSuccess()
        listener.onFinished()
        // The Ref's element can still be null, and then no dialog is dismissed; this runs after
        // the listener has already been told the prompt finished.
        dialogRef.element?.dismiss()
    }
}
