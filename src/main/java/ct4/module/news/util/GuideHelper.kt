package ct4.module.news.util

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import ct4.module.news.R

/**
 * First-use tips of the news pages: each tip points at a view; a tap moves on to the next, and a
 * guide shows once per label.
 */
object GuideHelper {

    private const val PREFS = "SP_NAME_GUIDE"

    /** 0 before the flash guide was shown, 1 while it shows, 2 once it was closed. */
    @JvmField
    var state: Int = 0

    /**
     * The flash guide: on the flash list it points at the tap-for-detail view, on the flash tab
     * at the settings icon. It shows once per kind.
     */
    @JvmStatic
    fun show(anchor: View, activity: Activity?, isFlashList: Boolean) {
        activity ?: return
        val label = if (isFlashList) "flash_list_guide" else "flash_setting_guide"
        val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getBoolean(label, false) || activity.isFinishing) return
        prefs.edit().putBoolean(label, true).apply()
        state = 1
        val tip = activity.getString(
            if (isFlashList) R.string.news_guide_flash_detail_tips else R.string.news_guide_flash_setting_tips
        )
        anchor.post { showTip(activity, anchor, tip) { state = 2 } }
    }

    /**
     * Shows the tips for view1 then view2, unless the guide with this label was shown before or
     * the activity is finishing.
     */
    @JvmStatic
    fun showGuide(activity: Activity, label: String, view1: View, view2: View, tip1: String, tip2: String) {
        val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getBoolean(label, false) || activity.isFinishing) return
        prefs.edit().putBoolean(label, true).apply()
        // Waits for the views to be laid out, so the tips can be placed under them.
        view1.post { showTip(activity, view1, tip1) { showTip(activity, view2, tip2) {} } }
    }

    private fun showTip(activity: Activity, anchor: View, tip: String, next: () -> Unit) {
        if (activity.isFinishing || anchor.windowToken == null) return
        val text = TextView(activity).apply {
            text = tip
            setTextColor(activity.getColor(R.color.news_page_bg))
            setBackgroundColor(activity.getColor(R.color.news_guide_bg))
            val pad = (12 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
        }
        val popup = PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popup.isOutsideTouchable = true
        popup.setOnDismissListener { next() }
        text.setOnClickListener { popup.dismiss() }
        popup.showAsDropDown(anchor, 0, 0, Gravity.END)
    }
}
