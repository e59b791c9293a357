/*
 * Draws a six-step slider: a gray baseline with tick marks and a circular thumb on the current
 * step, which the user can drag. A touch maps its x position to a step, clamps it and reports
 * changes 1-based. setFontSizeLevel takes the same 1-based range and stores it 0-based. stepWidth
 * is computed while drawing and reused by touch handling.
 */
package com.evretra.bls.uilib.news

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.evretra.bls.news.flashlist.view.AopCallDispatcher
import com.evretra.bls.uilib.R
import com.evretra.commonlib.utils.ScreenUtil
import com.galvenia.common.utils.ResourceUtils
import kotlin.math.max
import kotlin.math.min

class FontSizeAdjustmentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    /**
     * 等级
     */
    private val levelCount = 6

    /**
     * 水平间距
     */
    val horizontalPadding = ScreenUtil.dp2px(10f)

    /**
     * 白色圆半径
     */
    private val innerRadius = horizontalPadding / 2f

    /**
     * 分割线高度
     */
    val lineHeight = horizontalPadding * 1f / 3 * 2

    /**
     * 当前等级
     */
    private var level = 1

    /**
     * 步长
     */
    private var stepWidth = 1f

    /**
     * 灰色线条画笔
     */
    var linePaint : Paint? = null

    /**
     * 绿圈画笔
     */
    private  var thumbPaint : Paint? = null

    private var onFontSizeChange: ((Int) -> Unit)? = null

    init{
        linePaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = ScreenUtil.dp2px(1f).toFloat()
            color = ResourceUtils.getColor(R.color.color_c2c5cc)
        }
        thumbPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL_AND_STROKE
            color = ResourceUtils.getColor(R.color.color_01E0AF)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // For example, a width of 300 px with 30 px padding gives stepWidth (300 - 60) / 5 = 48,
        // so the ticks sit at 30, 78, 126, 174 and 222, and the last one sits near 270.
        val width = width.toFloat()
        val height = height.toFloat()
        //移动画布
        canvas.translate(0f, (height * 1f / 2))
        //绘制灰色底线
        canvas.drawLine(horizontalPadding.toFloat(), 0f, width - horizontalPadding, 0f, linePaint!!)

        //获取步长
        stepWidth = ((width - horizontalPadding * 2) * 1f / (levelCount - 1))
        //绘制分割线
        for (i in 0..< levelCount -1) {
            // The loop stops one short; the last tick is drawn separately, pulled inward by half
            // the stroke width.
            canvas.drawLine(i * stepWidth + horizontalPadding, -lineHeight / 2, i * stepWidth + horizontalPadding, lineHeight / 2, linePaint!!)
        }
        //绘制最后一个点(上面没画）
        canvas.drawLine(width - horizontalPadding - linePaint!!.strokeWidth/2, -lineHeight / 2, width - horizontalPadding - linePaint!!.strokeWidth / 2, lineHeight / 2, linePaint!!)

        //画绿圈和白圈
        thumbPaint!!.color = ResourceUtils.getColor(R.color.color_01E0AF)
        // A colored circle of radius horizontalPadding is drawn first, then a white circle of half
        // that radius on top; with the example values, level 2 centers both at 126.
        canvas.drawCircle(level * stepWidth + horizontalPadding, 0f, horizontalPadding.toFloat(), thumbPaint!!)
        thumbPaint!!.color = ResourceUtils.getColor(R.color.white)
        canvas.drawCircle(level * stepWidth + horizontalPadding, 0f, innerRadius, thumbPaint!!)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.getX()
        when (event.action) {
            // This is the inverse of the thumb position: x = 126 gives (126 - 30) / 48 = 2.
            // Positions left of the padding go negative and clamp to 0.
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                //计算点击的x在哪个点的位置
                var clickLevel = AopCallDispatcher.roundFloatToInt((x - horizontalPadding) / stepWidth)
                //限制范围
                clickLevel = min(max(clickLevel, 0), levelCount - 1)
                // Repaints and notifies only on a real step change, reporting level + 1.
                if (clickLevel != level) {
                    level = clickLevel
                    invalidate()
                    onFontSizeChange?.invoke(level + 1)
                }
            }
        }
        // Consuming every event, including the down, keeps move events coming to this view.
        return true
    }

    /**
     * 初始化字号等级
     * 1-6
     */
    fun setFontSizeLevel(i: Int) {
        // Converts 1 to 6 into 0 to 5 and clamps out-of-range input, so 0 becomes 0 and 9 becomes
        // 5; the change listener is not called.
        level = min(max(i - 1, 0), levelCount - 1)
        invalidate()
    }

    fun setOnFontSizeChangeListener(listener: (Int) -> Unit) {
        this.onFontSizeChange = listener
    }
}
