package ct4.lib.ui.manager.biometric

interface BiometricResultListener {
    fun onSuccess()
    fun onFailure()
    /**
     * Called after success or an error, once the flow has ended.
     */
    fun onFinished()

    /**
     * The user closed the verification dialog: the check counts as failed and the flow ends.
     */
    fun onCancel() {
        onFailure()
        onFinished()
    }
}
