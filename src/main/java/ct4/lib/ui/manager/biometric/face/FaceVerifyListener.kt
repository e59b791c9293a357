package ct4.lib.ui.manager.biometric.face

/**
 * Run when the password check that replaces face verification passes: the flow ends as a success
 * and the face dialog closes.
 */
class FaceVerifyListener(private val dialog: BiometricFaceDialog) : () -> Unit {
    override fun invoke() {
        dialog.verificationResultListener.onSuccess()
        dialog.verificationResultListener.onFinished()
        dialog.dismiss()
    }
}
