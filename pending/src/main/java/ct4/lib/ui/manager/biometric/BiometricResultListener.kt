package ct4.lib.ui.manager.biometric

interface BiometricResultListener {
    fun onSuccess()
    fun onFailure()
    /**
     * Called after success or an error, once the flow has ended.
     */
    fun onFinished()
}
