/*
 * Draws a gauge on the top half of the view. Two stacked arcs are each split at the progress value
 * into two colours, and a rotated pointer bitmap sits on top. setProgress mirrors the value and
 * swaps the colour pair for Arabic, or turns everything grey for null, then invalidates; onDraw
 * only reads the stored value and colours. With null progress the arcs are drawn as if at 0, but
 * the pointer sits at 50 and is tinted grey.
 */
package com.evretra.bls.news.evritro.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.graphics.ColorUtils
import com.evretra.bls.news.R
import com.evretra.commonlib.utils.ScreenUtil
import com.galvenia.common.utils.BitmapUtil
import com.galvenia.common.utils.ResourceUtils
import ct4.common.helper.ThemeHelper
import app.callback.LanguageUtils
import theme.ThemeColors

/**
 *
 * 传入的数据为百分比，取值为 0-100，会根据语言障碍 对数据进行处理
 *
 **/
class PredictiveValueProgress @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Holds the stored value in 0..100 after any Arabic mirroring; null means no data.
     */
    private var progress: Int? = null

    private val firstProgressWidth: Float by lazy(LazyThreadSafetyMode.NONE) { ScreenUtil.dp2px(10).toFloat() }

    private val secondProgressWidth: Float by lazy(LazyThreadSafetyMode.NONE) { ScreenUtil.dp2px(20).toFloat() }

    /**
     * This is a getter, so each read checks dark mode again; setProgress relies on that when it
     * rebuilds the translucent colours.
     */
    private val secondProgressAlpha: Int get() = if (ThemeHelper.isDarkMode()) 0x24 else 0x1a
    private var firstProgressColor: Int = ThemeColors.current().secondary
    private var firstProgressAltColor: Int = ThemeColors.current().primary
    /**
     * Has the same hue as the narrow arc with its alpha replaced; it is used for the wide
     * background band.
     */
    private var secondProgressColor: Int =
        ColorUtils.setAlphaComponent(firstProgressColor, secondProgressAlpha)
    private var secondProgressAltColor: Int =
        ColorUtils.setAlphaComponent(firstProgressAltColor, secondProgressAlpha)

    // 用于绘制进度条的圆弧
    private val arcBounds = RectF()

    // 用于绘制进度条指针的边界
    private val pointerBounds = RectF()

    // 画笔
    private val arcPaint = Paint().apply {
        isAntiAlias = true
        style = Paint.Style.STROKE
    }
    private val pointerPaint = Paint().apply {
        isAntiAlias = true
    }

    private val maxProgress = 100

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        arcPaint.color = secondProgressColor
        arcPaint.strokeWidth = secondProgressWidth
        // Both the x and y centre use width/2, so the semicircle's top touches y = 0 and its
        // baseline lies at y = width/2.
        val center = width / 2f

        var strokeWidth = secondProgressWidth
        // Subtracting half the stroke keeps the stroke's outer edge on the view's edge, so the
        // 10dp band drawn next lines up with the outer half of this 20dp band.
        var radius = center - (strokeWidth / 2f)

        drawProgressArc(
            center,
            radius,
            strokeWidth,
            secondProgressColor,
            secondProgressAltColor,
            canvas
        )

        strokeWidth = firstProgressWidth
        radius = center - (strokeWidth / 2f)

        drawProgressArc(
            center,
            radius,
            strokeWidth,
            firstProgressColor,
            firstProgressAltColor,
            canvas
        )
        
        // Layout-editor previews get only the arcs, without the pointer bitmap.
        if(isInEditMode){
            return
        }

        // The angle maps 0..100 onto 0..180 degrees, and the bitmap points straight up, so
        // rotation = angle - 90: 0 gives -90 (left), 50 gives 0 (up) and 100 gives 90 (right).
        val currentValue = progress ?: 50

        // 绘制进度条指针
        val angle = (currentValue * 180f) / maxProgress
        // 默认指针位于0位置，则需要逆时针转动90度
        val rotation = angle - 90f

        val pointerBitmap = BitmapUtil.getBitmap(R.drawable.news_calendar_detail_pointer)

        // The pointer spans from the centre upward, and its width keeps the bitmap's aspect ratio;
        // for example, a 20x100 bitmap with center 100 becomes 69.4 tall and 13.88 wide.
        val pointerHeight = center * 0.694f
        val pointerWidth = pointerBitmap.width * pointerHeight / pointerBitmap.height
        pointerBounds.left = center - (pointerWidth / 2f)
        pointerBounds.top = center - pointerHeight
        pointerBounds.right = center + (pointerWidth / 2f)
        pointerBounds.bottom = center

        // SRC_IN recolours every opaque pointer pixel grey when data is missing; otherwise the
        // filter is cleared because the same paint is reused on every draw.
        if(progress==null){
            pointerPaint.colorFilter = PorterDuffColorFilter(
                ResourceUtils.getColor(R.color.gray_options),
                PorterDuff.Mode.SRC_IN
            )
        }else{
            pointerPaint.colorFilter = null
        }

        // The layer is bounded by arcBounds as last set for the narrow arc; restore composites it
        // and undoes the rotation, so later drawing is not rotated.
        canvas.saveLayer(arcBounds, arcPaint)
        canvas.rotate(rotation, center, center)
        canvas.drawBitmap(pointerBitmap, null, pointerBounds, pointerPaint)
        canvas.restore()
    }


    /**
     * Draws one band of the top semicircle in two pieces. Canvas angles start at 3 o'clock and
     * grow clockwise, so -180 is the left end. colorTo covers the left end up to the progress
     * point and colorFrom covers the rest up to the right end; for progress 25, colorTo sweeps 45
     * degrees from -180 and colorFrom sweeps 135 from -135. It overwrites arcBounds, which onDraw
     * later uses for its layer.
     */
    private fun drawProgressArc(
        center: Float,
        radius: Float,
        strokeWidth: Float,
        colorFrom: Int,
        colorTo: Int,
        canvas: Canvas
    ) {
        arcPaint.color = colorFrom
        arcPaint.strokeWidth = strokeWidth

        arcBounds.top = center - radius
        arcBounds.left = center - radius
        arcBounds.bottom = center + radius
        arcBounds.right = center + radius

        // 从进度位置画到右端
        val currentValue = progress ?: 0
        var startAngle = -180f + (currentValue * 180f) / maxProgress
        var sweepAngle = 180f - (currentValue * 180f) / maxProgress
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint)

        // 绘制另外一支
        arcPaint.color = colorTo
        startAngle = -180f
        sweepAngle = (currentValue * 180f) / maxProgress
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, arcPaint)
    }

    /**
     * Arabic mirrors the value (30 is stored as 70) and swaps primary and secondary, so the gauge
     * reads from the right. Null forces grey colours in any language. Theme colours are read
     * afresh on each call.
     */
    fun setProgress(progress: Int?) {
        this.progress = if (progress != null && LanguageUtils.isArabic()) {
            maxProgress - progress
        } else {
            progress
        }

        if (this.progress == null) {
            firstProgressAltColor = ResourceUtils.getColor(R.color.gray_normal)
            firstProgressColor = ResourceUtils.getColor(R.color.gray_normal)
            secondProgressAltColor = ResourceUtils.getColor(R.color.gray_options)
            secondProgressColor = ResourceUtils.getColor(R.color.gray_options)
        } else {
            if (LanguageUtils.isArabic()) {
                firstProgressColor = ThemeColors.current().primary
                firstProgressAltColor = ThemeColors.current().secondary
            } else {
                firstProgressColor = ThemeColors.current().secondary
                firstProgressAltColor = ThemeColors.current().primary
            }
            secondProgressColor = ColorUtils.setAlphaComponent(firstProgressColor, secondProgressAlpha)
            secondProgressAltColor = ColorUtils.setAlphaComponent(firstProgressAltColor, secondProgressAlpha)
        }

        invalidate()
    }

    /**
     * Returns the stored value, which for Arabic is the mirrored one.
     */
    fun getProgress(): Int? = progress
}
