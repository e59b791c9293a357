package dialog

import android.content.Context
import android.content.DialogInterface
import aop.advice2.AppUtils
import com.evretra.bls.news.widget.NewsSettingNewDialog

/**
 * Saves the news push switches of the setting sheet when it closes: important only, pop-up,
 * voice and calendar push, under the keys the list and the sheet read them from; then the list
 * the sheet belongs to reloads.
 */
class DialogDismissListener(private val dialog: NewsSettingNewDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface?) {
        AppUtils.getContext().getSharedPreferences("SP_NAME_NEWS", Context.MODE_PRIVATE).edit()
            .putBoolean("NEWS_IMPORTANT", dialog.importantSwitch.isChecked)
            .putBoolean("NEWS_PUSH_POP", dialog.popSwitch.isChecked)
            .putBoolean("NEWS_PUSH_VOICE", dialog.voiceSwitch.isChecked)
            .putBoolean("NEWS_PUSH_CALENDAR_ENABLE", dialog.calendarSwitch.isChecked)
            .apply()
        dialog.settingListener?.onSettingsSaved()
    }
}
