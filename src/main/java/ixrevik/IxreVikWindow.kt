/*
 * Shows a floating voice button and two hidden windows when a type-0 VoiceEvent arrives on the
 * main thread. updateLayoutMetrics runs first on each such event, because every size and position
 * read by the builders and by FloatPositionListener comes from the fields it fills. Windows are
 * kept by tag in FloatWindow, so later events reuse them. The button's position listener shows the
 * large window while the button is in the bottom-right region and otherwise debounces
 * pendingRunnable; animateTo animates a point between the screen's far corner and the small
 * window's position.
 */
package ixrevik

import aop.advice2.AppUtils
import android.animation.PointFEvaluator
import android.animation.ValueAnimator
import android.graphics.PointF
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.RelativeLayout
import androidx.activity.ActionRunnable
import app.floatwindow.FloatWindow
import app.listener.ClickDispatcher
import com.airbnb.lottie.LottieAnimationView
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.voice.VoiceBean
import com.evretra.bls.uilib.voice.VoiceEvent
import com.evretra.commonlib.utils.ScreenUtil
import com.galvenia.common.utils.DisplayUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

private const val VOICE_FLOAT_TAG_BIG_CANCEL = "FLOAT_BIG_CANCEL"
private const val VOICE_FLOAT_TAG_CANCEL = "FLOAT_CANCEL"
private const val VOICE_FLOAT_TAG_BUTTON = "FLOAT_BUTTON"

class IxreVikWindow {
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onShowVoiceFloatViewEvent(event: VoiceEvent) {
        if (event.type == 0) {
            voiceBean = event.bean
            updateLayoutMetrics()
            // Lookup by tag reuses a window built on an earlier event; only when none exists is
            // one built and then looked up again.
            var floatWindow = FloatWindow.get(VOICE_FLOAT_TAG_BIG_CANCEL)
            if (floatWindow == null) {
                val builder = FloatWindow.builder(AppUtils.getApplication())
                builder.width = bigSize
                builder.height = bigSize
                builder.tag = VOICE_FLOAT_TAG_BIG_CANCEL
                builder.layout = R.layout.layout_window
                builder.gravity = 1
                builder.dragEnable = true
                builder.build()
                floatWindow = FloatWindow.get(VOICE_FLOAT_TAG_BIG_CANCEL)
            }
            floatWindow?.run {
                show()
                // Shown but invisible: the position listener later makes this large window visible
                // or gone as the button moves.
                view?.visibility = View.INVISIBLE
            }
            var floatWindow1 = FloatWindow.get(VOICE_FLOAT_TAG_CANCEL)
            if (floatWindow1 == null) {
                val builder = FloatWindow.builder(AppUtils.getApplication())
                builder.width = smallSize
                builder.height = smallSize
                builder.tag = VOICE_FLOAT_TAG_CANCEL
                builder.layout = R.layout.layout_window
                builder.gravity = 1
                builder.dragEnable = true
                builder.build()
                floatWindow1 = FloatWindow.get(VOICE_FLOAT_TAG_CANCEL)
            }
            floatWindow1?.run {
                show()
                view?.visibility = View.INVISIBLE
            }
            var floatWindow2 = FloatWindow.get(VOICE_FLOAT_TAG_BUTTON)
            if (floatWindow2 == null) {
                val view = View.inflate(AppUtils.getApplication(), R.layout.layout_window_voice, null)
                (view.findViewById<View>(R.id.iv_voice) as LottieAnimationView).playAnimation()
                val container =
                    view.findViewById<View>(R.id.rl_container) as RelativeLayout
                // The click reads the voiceBean field when clicked, so it posts the latest bean,
                // not the one present when the window was built.
                container.setOnClickListener(ClickDispatcher(this, 14))
                val builder = FloatWindow.builder(AppUtils.getApplication())
                builder.tag = VOICE_FLOAT_TAG_BUTTON
                builder.view = view
                builder.x = buttonX
                // Starts 30% down the screen, e.g. 720 px on a 2400 px tall screen.
                builder.y = (DisplayUtils.getScreenHeight(builder.context) * 0.3f).toInt()
                builder.width = cancelSize
                builder.height = cancelSize
                builder.gravity = 3
                val interpolator = AccelerateInterpolator()
                builder.duration = 200L
                builder.interpolator = interpolator
                builder.dragEnable = true
                builder.positionListener = positionListener
                builder.build()
                floatWindow2 = FloatWindow.get(VOICE_FLOAT_TAG_BUTTON)
                // Must come after build(), since setButtonBackground finds the view by tag; as
                // buttonBackground starts at 0, this first call applies the right-edge background.
                setButtonBackground(R.drawable.uilib_ic_float_right)
            }

            if (floatWindow2 != null) {
                floatWindow2.show()
            }
        }
    }


    var voiceBean: VoiceBean? = null

    var smallSize = 0
    var bigSize = 0
    var cancelSize = 0

    var bigCancelX = 0
    var bigCancelY = 0

    var buttonMarginRight = 0

    var buttonX = 0

    var smallX = 0
    var smallY = 0
    var bigX = 0
    var bigY = 0

    var screenWidth = 0
    var screenHeight = 0

    private var buttonBackground = 0

    /** The button's x at the left and right edges; ActionRunnable(this, 7) snaps it to the nearer. */
    var leftX = 0
    var rightX = 0

    /**
     * One shared runnable, so the listener can cancel a pending post before posting again and only
     * the last of quick position updates runs.
     */
    var pendingRunnable: ActionRunnable? = ActionRunnable(this, 7)

    /**
     * Recomputes everything from the current display on each call, so a rotation or resize takes
     * effect on the next type-0 event.
     */
    fun updateLayoutMetrics() {
        smallSize = ScreenUtil.dp2px(230f)
        bigSize = ScreenUtil.dp2px(252f)
        cancelSize = ScreenUtil.dp2px(86f)


        var screenHeight: Int = DisplayUtils.getScreenHeight(AppUtils.getApplication())

        var screenWidth = DisplayUtils
            .getDisplayMetrics2(AppUtils.getApplication()).widthPixels
        var screenHeight1 = DisplayUtils
            .getDisplayMetrics2(AppUtils.getApplication()).heightPixels
        var usableHeight = screenHeight1


        val navigationBarHeight = ScreenUtil.getNavigationBarHeight()
        val statusBarHeight = ScreenUtil.getStatusBarHeight()
        if (screenHeight != screenHeight1 + navigationBarHeight + statusBarHeight) {
            // 竖屏且屏幕高度不等于可用高度加导航栏和状态栏时，去除状态栏高度
            if (ScreenUtil.isOrientationPortrait()) {
                usableHeight -= statusBarHeight
            }
        }

        // Negative, so subtracting it in buttonX adds 15 dp.
        buttonMarginRight = -(ScreenUtil.dp2px(15f))

        // With screenWidth 1080, cancelSize 258 and buttonMarginRight -45: buttonX = 1080 - 258 +
        // 45 = 867 and leftX = -45, the two x values the button snaps between.
        buttonX = screenWidth - cancelSize - buttonMarginRight
        leftX = buttonMarginRight
        rightX = buttonX
        // x > bigCancelX holds exactly when x + cancelSize / 2 > bigX, and likewise for y; e.g.
        // width 1080, cancelSize 258, bigSize 756 give bigCancelX = 1080 - 129 - 378 = 573 and
        // bigX = 702.
        bigCancelX = screenWidth - cancelSize / 2 - bigSize / 2
        bigCancelY = usableHeight - cancelSize / 2 - bigSize / 2
        smallX = screenWidth - smallSize / 2
        smallY = usableHeight - smallSize / 2
        bigX = screenWidth - bigSize / 2
        bigY = usableHeight - bigSize / 2
        this.screenWidth = screenWidth
        // Stores heightPixels, not usableHeight, so animateTo's corner point ignores the status
        // bar adjustment.
        this.screenHeight = screenHeight1
    }

    fun setButtonBackground(background: Int) {
        // Position updates call this on every move, so the check skips re-setting an unchanged
        // resource; a window not yet built is passed over by the null checks.
        if (buttonBackground != background) {
            buttonBackground = background
            val floatWindow = FloatWindow.get(VOICE_FLOAT_TAG_BUTTON)
            floatWindow?.view?.setBackgroundResource(buttonBackground)
        }
    }


    var timestamp: Long = 0

    class FloatPositionListener(val voiceWindow: IxreVikWindow) {
        var dragging = false
        /**
         * When dragging is false, switches to the centre background and shows the large window at
         * (bigX, bigY) while x > bigCancelX and y > bigCancelY, hiding it otherwise; when dragging
         * is true, it only reposts pendingRunnable.
         */
        fun onPositionUpdate(x: Int, y: Int) {

            android.util.Log.d("tag", "onPositionUpdate: x=$x y=$y")
            if (!dragging) {
                voiceWindow.setButtonBackground(R.drawable.uilib_ic_float_center)
                val floatWindow = FloatWindow.get(VOICE_FLOAT_TAG_BIG_CANCEL)
                if (floatWindow != null) {
                    if (floatWindow.view != null) {
                        if (x > voiceWindow.bigCancelX && y > voiceWindow.bigCancelY) {
                            floatWindow.updateX(voiceWindow.bigX)
                            floatWindow.updateY(voiceWindow.bigY)
                            floatWindow.view?.visibility = View.VISIBLE
                        } else {
                            floatWindow.view?.visibility = View.GONE
                        }
                    }
                }
            } else {

                val floatWindow = FloatWindow.get(VOICE_FLOAT_TAG_BUTTON)
                if (floatWindow != null) {
                    if (floatWindow.view != null) {
                        // Removing before reposting restarts the 50 ms wait, so during a burst of
                        // updates pendingRunnable runs once, 50 ms after the last.
                        floatWindow.view?.removeCallbacks(voiceWindow.pendingRunnable)
                        floatWindow.view?.postDelayed(voiceWindow.pendingRunnable, 50)
                    }
                }
            }
        }
    }

    var positionListener: FloatPositionListener? = null

    companion object {

        @JvmStatic
        fun animateTo(voiceWindow: IxreVikWindow, isDrag: Boolean) {

            val animator = ValueAnimator()
            animator.duration = 200
            val start: PointF
            val endF: PointF
            if (isDrag) {
                start = PointF(
                    voiceWindow.screenWidth.toFloat(),
                    voiceWindow.screenHeight.toFloat()
                )
                endF = PointF(
                    voiceWindow.smallX.toFloat(),
                    voiceWindow.smallY.toFloat()
                )
            } else {
                start = PointF(voiceWindow.smallX.toFloat(), voiceWindow.smallY.toFloat())
                endF = PointF(
                    voiceWindow.screenWidth.toFloat(),
                    voiceWindow.screenHeight.toFloat()
                )
            }
            animator.setObjectValues(start, endF)
            animator.setEvaluator(PointFEvaluator())
            animator.start()
            animator.addUpdateListener(ChartHolder(voiceWindow, isDrag))
        }

        @JvmField
        var instance: IxreVikWindow? = null


    }
}
