package ct4.module.news.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.support.v4.media.session.g_2

import com.google.android.material.search.h_2
import com.lxj.xpopup.core.BottomPopupView

import com.evretra.bls.market.news.analysis.ClickDispatcher
import com.evretra.bls.news.evritro.view.CallbackDelegate
import ct4.module.news.R
import ct4.module.news.databinding.DialogVoicePopupSettingBinding

/**
 * The constructor also takes isFlash, so this view cannot be inflated from XML.
 */
@SuppressLint("ViewConstructor")
class VoiceAndPopupSettingDialog(context: Context, val isFlash: Boolean) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_voice_popup_setting

    /**
     * Not synchronized, so touch it only on the UI thread. First access must come after
     * popupImplView exists, as it does in k().
     */
    val binding: DialogVoicePopupSettingBinding by lazy(LazyThreadSafetyMode.NONE) { DialogVoicePopupSettingBinding.bind(popupImplView) }

    override fun k() {
        // isFlash chooses the title and the FLASH_* or CALENDAR_* key pair.
        binding.titleBar.setTitle(if (isFlash) context.getString(R.string.news_important_news) else context.getString(R.string.news_calendar_importance))
        // Switch states are read from the "SP_NAME_NEWS" preferences
        binding.sbVoice.setChecked(if (isFlash) g_2.j(0, "SP_NAME_NEWS", "FLASH_VOICE", false) else g_2.j(0, "SP_NAME_NEWS", "CALENDAR_VOICE", false))
        binding.sbVoice.setOnCheckedListener(h_2(this, 7))
        // The last argument is true here but false for the voice switch.
        binding.sbPopup.setChecked(if (isFlash) g_2.j(0, "SP_NAME_NEWS", "FLASH_POPUP", true) else g_2.j(0, "SP_NAME_NEWS", "CALENDAR_POPUP", true))
        binding.sbPopup.setOnCheckedListener(CallbackDelegate(this))
        binding.titleBar.setIconClickListener(false, ClickDispatcher(this, 19))
    }
}
