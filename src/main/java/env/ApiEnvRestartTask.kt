package env

import android.content.Intent
import android.os.Process
import aop.advice2.AppUtils

/**
 * Restarts the app from its launcher screen, so a changed environment or log setting applies
 * from the start.
 */
class ApiEnvRestartTask : Runnable {

    override fun run() {
        val app = AppUtils.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        app.startActivity(intent)
        Process.killProcess(Process.myPid())
    }
}
