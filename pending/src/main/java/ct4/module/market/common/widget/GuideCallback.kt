/*
 * Reacts to a guide overlay's lifecycle on the host activity. When the guide is shown, it clears
 * pending main-handler messages, blocks touches and schedules a task after 500 ms. When it is
 * cleared, it cancels those messages and restores touches. When it is hidden, it resets the anchor
 * background.
 */
package ct4.module.market.common.widget

import android.view.View
import androidx.fragment.app.FragmentActivity
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.market.R
import guidelistener.GuideListener
import app.task.TaskRunnable

/**
 * 引导层回调
 */
class GuideCallback(
    private val anchorView: View,
    private val activity: FragmentActivity,
) : GuideListener {
    /**
     * Casts on every access, so any activity that is not a CT4BaseMVPActivity throws here.
     */
    private val ctActivity get() = activity as CT4BaseMVPActivity<*>

    override fun onGuideShown() {
        ctActivity.mainHandler.removeCallbacksAndMessages(null)
        ctActivity.interceptTouch = true
        ctActivity.mainHandler.postDelayed(TaskRunnable(ctActivity, 6), 500)
    }

    override fun onGuideHidden() {
        anchorView.setBackgroundColor(activity.getColor(R.color.transparent))
    }

    override fun onGuideCleared() {
        ctActivity.mainHandler.removeCallbacksAndMessages(null)
        ctActivity.interceptTouch = false
    }
}
