/*
 * Converts dp to pixels and reads the screen size, status bar height, system bar insets and layout
 * direction. Sizes come from Resources.getSystem(), so they are read fresh on each call. The alias
 * methods all lead to dp2px, getScreenWidth or getScreenHeight.
 */
package density

import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.text.TextUtilsCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.galvenia.common.utils.ActivityTracker
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Density conversions and screen sizes from the system display metrics.
 */
object DensityUtil {

    @JvmStatic
    fun displayMetrics(): DisplayMetrics = Resources.getSystem().displayMetrics

    /**
     * Rounds to the nearest pixel; for example, 1.5dp at density 2.75 gives 4.125, which becomes
     * 4.
     */
    @JvmStatic
    fun dp2px(dp: Float): Int = (dp * displayMetrics().density).roundToInt()

    @JvmStatic
    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

    @JvmStatic
    fun dpToPx(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun toPx(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun dp(dp: Float): Int = dp2px(dp)

    @JvmStatic
    fun getScreenWidth(): Int = displayMetrics().widthPixels

    @JvmStatic
    fun screenWidth(): Int = getScreenWidth()

    @JvmStatic
    fun getScreenHeight(): Int = displayMetrics().heightPixels

    @JvmStatic
    fun screenHeight(): Int = getScreenHeight()

    @JvmStatic
    fun getStatusBarHeight(): Int {
        val res = Resources.getSystem()
        // getIdentifier returns 0 when the platform has no such dimen, so the height falls back to
        // 0.
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /**
     * The system bar insets of the top activity's window; none while no activity is shown.
     */
    @JvmStatic
    val systemBarInsets: Insets
        get() {
            val decor: View = ActivityTracker.currentActivity()?.window?.decorView ?: return Insets.NONE
            // This is null while the decor view is not attached to a window, so no insets are
            // reported yet.
            val insets = ViewCompat.getRootWindowInsets(decor) ?: return Insets.NONE
            return insets.getInsets(WindowInsetsCompat.Type.systemBars())
        }

    @JvmStatic
    val windowInsets: Insets
        get() = systemBarInsets

    @JvmStatic
    fun isRtl(): Boolean =
        TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
}
