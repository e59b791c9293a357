/*
 * Holds process-wide state for free-form windows: a shared default size, a stack of activities and
 * an enabled flag. The stack is only read here; callers add and remove entries. Closing resets the
 * default size and finishes every free-form BaseActivity, starting from the top of the stack.
 * Hiding and showing act on the activity directly below a given one, setting both window alpha and
 * content-root alpha to 0 or 1.
 */
package app.freeform

import android.app.Activity
import android.view.WindowManager
import com.evretra.bls.uilib.base.BaseActivity
import com.evretra.bls.uilib.event.CloseFreeFormEvent
import com.evretra.commonlib.utils.EventBusUtil
import com.evretra.commonlib.utils.ScreenUtil

object FreeFormWindows {

    /**
     * Offset, scale and small-window flag describing where a free-form window sits.
     */
    data class FreeFormSize(
        var translateX: Float,
        var translateY: Float,
        var scale:  Float,
        var isSmallWindow: Boolean
    )

    /**
     * A single mutable instance; closeFreeFormWindows rewrites its fields in place, so every
     * holder of the reference sees the reset.
     */
    val defaultSize = FreeFormSize(0f, 0f, .95f, true)
    val activityStack = ArrayList<Activity>()

    /** Whether screens may open as free-form windows; off until the user turns it on. */
    class Config(@JvmField var enabled: Boolean)

    @JvmField
    val config = Config(false)
    fun closeFreeFormWindows() {
        defaultSize.apply {
            translateX = 0f
            // The reset offset is an eighth of the screen height, for example 250 on a screen 2000
            // pixels tall. The starting value is 0.
            translateY = ScreenUtil.getHeight() * .25f / 2
            scale = .95f
            isSmallWindow = true
        }
        /**
         * Walks by index from the top down. The isFinishing check keeps an activity from being
         * finished twice and its close event from being posted twice.
         */
        for (i in activityStack.size - 1 downTo 0) {
            val activity = activityStack[i]
            if (activity is BaseActivity) {
                if(activity.isFreeForm()) {
                    if(!activity.isFinishing) {
                        activity.finish()
                        EventBusUtil.post(CloseFreeFormEvent())
                    }
                }
            }
        }
    }

    fun restorePreviousWindow(activity: BaseActivity) {
        // A position of -1 (not in the stack) or 0 (bottom of the stack) has no predecessor, so
        // nothing happens.
        val position = activityStack.indexOfLast { activity == it }

        if (position > 0) {
            val previousActivity = activityStack[position - 1]

            if (previousActivity is BaseActivity) {
                if(previousActivity.isFreeForm()) {
                    // The changed LayoutParams must be assigned back to window.attributes for the
                    // new alpha to take effect.
                    val attribute: WindowManager.LayoutParams = previousActivity.window.attributes
                    attribute.alpha = 0f
                    previousActivity.window.attributes = attribute
                    previousActivity.contentRoot.alpha = 0f
                }
            }
        }
    }

    fun showPreviousWindow(activity: BaseActivity) {
        val position = activityStack.indexOfLast { activity == it }

        if (position > 0) {
            val previousActivity = activityStack[position - 1]
            if (previousActivity is BaseActivity) {
                if(previousActivity.isFreeForm()) {
                    val attribute: WindowManager.LayoutParams = previousActivity.window.attributes
                    attribute.alpha = 1f
                    previousActivity.window.attributes = attribute
                    previousActivity.contentRoot.alpha = 1f
                    // Unlike restorePreviousWindow, showing also notifies the activity that it is
                    // visible again.
                    previousActivity.onFreeFormVisible()
                }
            }
        }
    }

    /** Shows the newest free-form window again, as [showPreviousWindow] does; none open, nothing. */
    fun show() {
        // The predicate already checks for BaseActivity, so the cast cannot fail; the method
        // returns early when no free-form activity is open.
        val window = activityStack.lastOrNull { it is BaseActivity && it.isFreeForm() } as BaseActivity? ?: return
        val attribute: WindowManager.LayoutParams = window.window.attributes
        attribute.alpha = 1f
        window.window.attributes = attribute
        window.contentRoot.alpha = 1f
        window.onFreeFormVisible()
    }

    /**
     * The bounds are inclusive: 0.20 and 0.95 are valid, while 0.19 and 0.96 are not.
     */
    fun isValidScale(scale: Float) = !(scale < .20f || scale > .95f)
}
