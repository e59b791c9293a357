@file:JvmName("ActivityKtxKt")

package ct4.lib.ui.ktx

import android.app.Activity
import android.content.res.Configuration
import android.view.WindowManager
import android.widget.Toast
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.gyf.immersionbar.ImmersionBar
import ct4.lib.ui.R

/** Full-screen handling of activities. */
object ActivityKtx {

    /** Hides the status and navigation bars; a swipe shows them for a while. */
    @JvmStatic
    fun enterFullScreen(activity: Activity) {
        val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
        controller.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        controller.hide(WindowInsetsCompat.Type.systemBars())
    }

    /** Shows the status and navigation bars again. */
    @JvmStatic
    fun exitFullScreen(activity: Activity) {
        WindowCompat.getInsetsController(activity.window, activity.window.decorView)
            .show(WindowInsetsCompat.Type.systemBars())
    }
}

/** Full screen in landscape, bars shown in portrait. */
fun Activity.toggleOrientationBars() {
    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        ActivityKtx.enterFullScreen(this)
    } else {
        ActivityKtx.exitFullScreen(this)
    }
}

/** A light status bar with dark icons over the page's own background. */
fun Activity.setupStatusBar() {
    ImmersionBar.with(this)
        .statusBarColor(R.color.white)
        .statusBarDarkFont(true)
        .navigationBarColor(R.color.white)
        .init()
}

/** Keeps the screen out of screenshots and the recent-apps preview. */
fun Activity.disableScreenShot() {
    window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
}

fun Activity.showToast(message: String?) {
    if (message.isNullOrEmpty()) return
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
