/*
 * Maps BiometricPrompt results onto a BiometricResultListener; every terminal result ends with
 * onFinished, and success also dismisses the dialog held in the shared reference.
 */
package ct4.lib.ui.manager.biometric

import androidx.biometric.BiometricPrompt
import ct4.common.utils.ToastUtils
import ct4.lib.ui.manager.biometric.face.BiometricFaceDialog
import kotlin.jvm.internal.Ref
import logging.Logger

class BiometricPromptCallback(
    private val listener: BiometricResultListener,
    private val dialogRef: Ref.ObjectRef<BiometricFaceDialog?>
) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
        Logger.d("AAAA", "biometric \uff1aonAuthenticationError : code = $errorCode ;; msg = $errString")
        // The negative button counts as a failure; any other error only shows its message as a
        // toast.
        if (errorCode == BiometricPrompt.ERROR_NEGATIVE_BUTTON) {
            listener.onFailure()
        } else {
            ToastUtils.showToast(errString.toString())
        }
        listener.onFinished()
    }

    /**
     * A rejected attempt is only logged; the prompt stays open for another try, so the listener is
     * not told.
     */
    override fun onAuthenticationFailed() {
        Logger.d("AAAA", "biometric \uff1aonAuthenticationFailed")
    }

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        Logger.d("AAAA", "biometric \uff1aonAuthenticationSucceeded = $result")

        listener.onSuccess()
        listener.onFinished()
        // The safe call skips dismissal when no dialog was stored.
        dialogRef.element?.dismiss()
    }
}
