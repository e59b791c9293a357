package ct4.module.login.guide

import ct4.lib.ui.manager.LockStateManager

/**
 * Run after a failed biometric check on the guide screen: puts the app lock back to the state it
 * had before the check started.
 */
class AuthenticationOpenView(private val enabled: Boolean) : Runnable {
    override fun run() {
        LockStateManager.lockEnabled = enabled
    }
}
