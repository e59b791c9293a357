package tagspan

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ReplacementSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import tagconfig.TagConfig
import tagconfig.TagOrientation
import tagconfig.TagType
import kotlin.math.max
import kotlin.math.roundToInt

/** The character each tag replaces in the text. */
private const val PLACEHOLDER = "T"

/**
 * Inserts a tag drawn from [config] into this view's text at [TagConfig.begin]. Tags already in
 * the text before that index each hold one placeholder character, so the index moves past them.
 * With an [action] the tag is clickable. The text must be set first.
 */
fun TextView.addTag(config: TagConfig, action: (() -> Unit)?) {
    if (text.isNullOrEmpty()) {
        throw NullPointerException("TextView text must be set before adding a tag")
    }
    if (config.begin > text.length) {
        throw IndexOutOfBoundsException("tag index ${config.begin} past text length ${text.length}")
    }
    val builder = SpannableStringBuilder(text)
    var position = config.begin
    for (span in builder.getSpans(0, builder.length, ReplacementSpan::class.java)) {
        if (position >= builder.getSpanStart(span)) position += PLACEHOLDER.length
    }
    builder.insert(position, PLACEHOLDER)
    builder.setSpan(TagDrawSpan(this, config), position, position + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    if (action != null) {
        builder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = action()

            // The tag draws itself; no link colour or underline.
            override fun updateDrawState(ds: TextPaint) {}
        }, position, position + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Clickable spans get taps only through LinkMovementMethod.
        movementMethod = LinkMovementMethod.getInstance()
    }
    text = builder
}

/**
 * Draws a tag in place of one character: margins on both sides, a rounded background (left out
 * for drawableMode 1), and the text with, for TEXT_IMAGE, a picture on the configured side, all
 * centred on the line's text.
 */
private class TagDrawSpan(view: TextView, private val config: TagConfig) : ReplacementSpan() {

    private val tagPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = if (config.textSize > 0) config.textSize else view.textSize
    }

    private val picture: Drawable? =
        if (config.type == TagType.TEXT_IMAGE && config.drawableId != 0) {
            ContextCompat.getDrawable(view.context, config.drawableId)
        } else {
            null
        }

    private val textWidth: Float get() = config.text?.let { tagPaint.measureText(it) } ?: 0f

    private val pictureWidth: Int get() = if (picture != null) config.drawableWidth else 0

    private val tagWidth: Int
        get() = if (config.width > 0) config.width
        else (textWidth + pictureWidth + 2 * config.paddingStart).roundToInt()

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        if (fm != null) paint.getFontMetricsInt(fm)
        return config.marginStart + tagWidth + config.marginEnd
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val metrics = tagPaint.fontMetrics
        val contentHeight = max(metrics.descent - metrics.ascent, if (picture != null) config.drawableHeight.toFloat() else 0f)
        val height = if (config.height > 0) config.height.toFloat()
        else contentHeight + config.paddingTop + config.paddingBottom
        val centerY = y + (paint.descent() + paint.ascent()) / 2f
        val left = x + config.marginStart
        val rect = RectF(left, centerY - height / 2f, left + tagWidth, centerY + height / 2f)
        if (config.drawableMode != 1) {
            tagPaint.color = config.bgColor
            canvas.drawRoundRect(rect, config.radius.toFloat(), config.radius.toFloat(), tagPaint)
        }
        val textWidth = textWidth
        var cursor = rect.centerX() - (textWidth + pictureWidth) / 2f
        if (picture != null && config.drawableOrientation == TagOrientation.LEFT) {
            drawPicture(canvas, picture, cursor, centerY)
            cursor += pictureWidth
        }
        config.text?.let {
            tagPaint.color = config.textColor
            canvas.drawText(it, cursor, centerY - (metrics.ascent + metrics.descent) / 2f, tagPaint)
            cursor += textWidth
        }
        if (picture != null && config.drawableOrientation == TagOrientation.RIGHT) {
            drawPicture(canvas, picture, cursor, centerY)
        }
    }

    private fun drawPicture(canvas: Canvas, drawable: Drawable, left: Float, centerY: Float) {
        val top = (centerY - config.drawableHeight / 2f).roundToInt()
        drawable.setBounds(left.roundToInt(), top, left.roundToInt() + config.drawableWidth, top + config.drawableHeight)
        drawable.draw(canvas)
    }
}
