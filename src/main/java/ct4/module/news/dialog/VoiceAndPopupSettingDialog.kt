/*
 * Bottom popup with voice and popup switches for either flash news or the calendar. isFlash picks
 * both the title and the preference keys. onCreate loads each switch from the private
 * "SP_NAME_NEWS" preferences, with voice off and popup on by default, and then attaches the
 * listeners. VoiceSwitchListener saves the voice choice and, when voice is turned on without
 * overlay permission, opens the system settings screen for it.
 */
package ct4.module.news.dialog

import android.annotation.SuppressLint
import android.content.Context

import com.lxj.xpopup.core.BottomPopupView

import com.evretra.bls.market.news.analysis.ClickDispatcher
import com.evretra.bls.news.evritro.view.CallbackDelegate
import ct4.module.news.R
import ct4.module.news.databinding.DialogVoicePopupSettingBinding

@SuppressLint("ViewConstructor")
class VoiceAndPopupSettingDialog(context: Context, val isFlash: Boolean) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_voice_popup_setting

    /**
     * Bound lazily to the popup's inflated implementation view, so the first access happens in
     * onCreate after super.onCreate. LazyThreadSafetyMode.NONE assumes only the main thread
     * touches it.
     */
    val binding: DialogVoicePopupSettingBinding by lazy(LazyThreadSafetyMode.NONE) { DialogVoicePopupSettingBinding.bind(getPopupImplView()) }

    override fun onCreate() {
        super.onCreate()
        binding.titleBar.setTitle(if (isFlash) context.getString(R.string.news_important_news) else context.getString(R.string.news_calendar_importance))
        // Switch states are read from the "SP_NAME_NEWS" preferences
        binding.sbVoice.setChecked(if (isFlash) prefs.getBoolean("FLASH_VOICE", false) else prefs.getBoolean("CALENDAR_VOICE", false))
        binding.sbVoice.setOnCheckedListener(VoiceSwitchListener(this))
        binding.sbPopup.setChecked(if (isFlash) prefs.getBoolean("FLASH_POPUP", true) else prefs.getBoolean("CALENDAR_POPUP", true))
        binding.sbPopup.setOnCheckedListener(CallbackDelegate(this))
        binding.titleBar.setIconClickListener(false, ClickDispatcher(this, 19))
    }

    /**
     * This is a getter, so each access fetches the preferences again through the current context.
     */
    private val prefs get() = context.getSharedPreferences("SP_NAME_NEWS", android.content.Context.MODE_PRIVATE)

    /**
     * The voice switch: stored under FLASH_VOICE or CALENDAR_VOICE. Spoken alerts need the
     * overlay permission, so turning it on asks for it when it is missing.
     */
    class VoiceSwitchListener(private val dialog: VoiceAndPopupSettingDialog) : ct4.lib.ui.widget.SlideButton.OnCheckedChangeListener {
        override fun onPopupSwitchChanged(isChecked: Boolean) {
            val context = dialog.context
            dialog.prefs.edit().putBoolean(if (dialog.isFlash) "FLASH_VOICE" else "CALENDAR_VOICE", isChecked).apply()
            // The preference is written before this check, so it stays true even if the user then
            // refuses the overlay permission.
            if (isChecked && !android.provider.Settings.canDrawOverlays(context)) {
                val intent = android.content.Intent(
                    android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    android.net.Uri.parse("package:" + context.packageName)
                ).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }
}
