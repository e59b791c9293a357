/*
 * Applies and stores the app's night mode and answers whether dark is in effect. setThemeMode
 * narrows its argument to no, yes or follow-system and applies it. It then saves the narrowed
 * value under ThemeMode in the sp_theme preferences and posts true on the THEME_CHANGE
 * LiveEventBus channel. isDarkMode reads that saved value back.
 */
package ct4.common.helper

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.common.BaseApplication

object ThemeHelper {

    private const val SP_THEME = "sp_theme"
    private const val KEY_THEME_MODE = "ThemeMode"

    fun setThemeMode(themeMode: Int) {
        var theme: Int = AppCompatDelegate.MODE_NIGHT_NO
        // Any value other than MODE_NIGHT_NO or MODE_NIGHT_YES, such as MODE_NIGHT_AUTO_BATTERY,
        // becomes follow-system.
        when (themeMode) {
            AppCompatDelegate.MODE_NIGHT_NO -> {
                theme = AppCompatDelegate.MODE_NIGHT_NO
            }
            AppCompatDelegate.MODE_NIGHT_YES -> {
                theme = AppCompatDelegate.MODE_NIGHT_YES
            }
            else -> {
                theme = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            }
        }
        // On Android 12 and later the mode goes to UiModeManager.setApplicationNightMode, with
        // follow-system mapped to MODE_NIGHT_AUTO; earlier versions use AppCompatDelegate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val nightMode = when (theme) {
                AppCompatDelegate.MODE_NIGHT_YES -> UiModeManager.MODE_NIGHT_YES
                AppCompatDelegate.MODE_NIGHT_NO -> UiModeManager.MODE_NIGHT_NO
                else -> UiModeManager.MODE_NIGHT_AUTO
            }
            (BaseApplication.instance.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).setApplicationNightMode(nightMode)
        } else {
            AppCompatDelegate.setDefaultNightMode(theme)
        }
        BaseApplication.instance.getSharedPreferences(SP_THEME, Context.MODE_PRIVATE)
            .edit()
            .putInt(KEY_THEME_MODE, theme)
            .apply()

        // Posted after apply(), which updates the in-memory preferences at once, so a listener
        // that calls isDarkMode sees the new value.
        LiveEventBus.get<Boolean>("THEME_CHANGE")
            .post(true)
    }

    /**
     * When nothing is saved, the follow-system branch runs. It reads the night bit of the current
     * configuration, so an auto or custom schedule reads as it is shown.
     */
    fun isDarkMode(): Boolean {
        val savedTheme = BaseApplication.instance.getSharedPreferences(SP_THEME, Context.MODE_PRIVATE)
            .getInt(KEY_THEME_MODE, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
        return when (savedTheme) {
            AppCompatDelegate.MODE_NIGHT_YES -> true
            AppCompatDelegate.MODE_NIGHT_NO -> false
            else -> (BaseApplication.instance.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }
    }
}
