/*
 * Shows a picker with three options (system, dark and light) and marks the current choice with a
 * check icon. On start it reads the int "ThemeMode" from the "sp_theme" preferences and passes it
 * to applyThemeSelection. Each row click hands its mode to ThemeHelper.setThemeMode and then
 * redraws the checks. applyThemeSelection treats any value other than the AppCompat night-yes and
 * night-no constants as the system option.
 */
package ct4.module.mine.setting.theme

import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import ct4.common.BaseApplication
import ct4.common.simpleRouter.Route
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import app.module.mine.R
import ct4.module.mine.databinding.MineActivityThemeSettingBinding
import ct4.common.helper.ThemeHelper
import views.ViewUtils2.setSingleClick

@Route(type = 0, key = "MINE_THEME_SETTING")
class ThemeSettingActivity : CT4BaseMVPActivity<MineActivityThemeSettingBinding>() {

    override fun createBinding(): MineActivityThemeSettingBinding =
        MineActivityThemeSettingBinding.inflate(layoutInflater)

    override fun initViews() {
        // The default is -1 when nothing is stored, and applyThemeSelection shows that as the
        // system option.
        val mode =
            BaseApplication.instance.getSharedPreferences("sp_theme", Context.MODE_PRIVATE).getInt("ThemeMode", -1)

        applyThemeSelection(mode)

        // The checks are updated right after ThemeHelper is called, without reading the
        // preferences again.
        setSingleClick({ ThemeHelper.setThemeMode(SYSTEM_THEME_MODE); applyThemeSelection(SYSTEM_THEME_MODE) }, binding!!.clSys)
        setSingleClick({
            ThemeHelper.setThemeMode(AppCompatDelegate.MODE_NIGHT_YES)
            applyThemeSelection(AppCompatDelegate.MODE_NIGHT_YES)
        }, binding!!.llDark)
        setSingleClick({
            ThemeHelper.setThemeMode(AppCompatDelegate.MODE_NIGHT_NO)
            applyThemeSelection(AppCompatDelegate.MODE_NIGHT_NO)
        }, binding!!.llLight)
    }

    /**
     * Sets the check drawable on the matching row and clears the other two by passing resource id
     * 0; for example, mode -1 falls into else and checks the system row.
     */
    fun applyThemeSelection(mode: Int) {
        when (mode) {
            AppCompatDelegate.MODE_NIGHT_NO -> {
                binding!!.ivThemeSys.setImageResource(0)
                binding!!.ivThemeDark.setImageResource(0)
                binding!!.ivThemeLight.setImageResource(R.drawable.common_ic_check)
            }

            AppCompatDelegate.MODE_NIGHT_YES -> {
                binding!!.ivThemeSys.setImageResource(0)
                binding!!.ivThemeDark.setImageResource(R.drawable.common_ic_check)
                binding!!.ivThemeLight.setImageResource(0)
            }

            else -> {
                binding!!.ivThemeSys.setImageResource(R.drawable.common_ic_check)
                binding!!.ivThemeLight.setImageResource(0)
                binding!!.ivThemeDark.setImageResource(0)
            }
        }
    }

    companion object {
        const val SYSTEM_THEME_MODE = 0
    }
}
