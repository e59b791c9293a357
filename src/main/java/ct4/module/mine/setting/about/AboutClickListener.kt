/*
 * Starts an app update check on tap. The presenter's isChecking flag makes taps do nothing while a
 * check is pending, and it is cleared when AppUpdateManager reports back.
 */
package ct4.module.mine.setting.about

import android.content.Context
import android.view.View
import ct4.lib.ui.manager.AppUpdateManager

class AboutClickListener(private val activity: AboutActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val presenter = activity.presenterDelegate.value
        if (presenter.isChecking) return
        presenter.launchWithCatch({
            // Returning here comes before isChecking is set, so later taps still go through.
            val context = presenter.view as? Context ?: return@launchWithCatch
            presenter.isChecking = true
            AppUpdateManager.checkAppUpdate(context) { hasUpdate ->
                presenter.view?.onAppUpdateChecked(hasUpdate)
                presenter.isChecking = false
            }
        }, null)
    }
}
