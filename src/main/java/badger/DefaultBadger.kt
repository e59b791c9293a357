/*
 * Finds the app's launcher activity from its launch intent and broadcasts the badge count with the
 * package name and that class name. It counts as supported only when such an activity exists.
 */
package badger

import android.content.Context
import android.content.Intent
import aop.advice2.AppUtils

/**
 * The badge broadcast most launchers accept (BADGE_COUNT_UPDATE with the package and launcher
 * class).
 */
class DefaultBadger : Badger {

    override fun isSupported(): Boolean = launcherClass(AppUtils.getApplication()) != null

    override fun setCount(context: Context, count: Int) {
        // Without a launcher activity, no broadcast is sent.
        val launcher = launcherClass(context) ?: return
        val intent = Intent("android.intent.action.BADGE_COUNT_UPDATE")
            .putExtra("badge_count", count)
            .putExtra("badge_count_package_name", context.packageName)
            .putExtra("badge_count_class_name", launcher)
        context.sendBroadcast(intent)
    }

    /**
     * Null when the package has no launch intent or the intent names no component.
     */
    private fun launcherClass(context: Context): String? =
        context.packageManager.getLaunchIntentForPackage(context.packageName)?.component?.className
}
