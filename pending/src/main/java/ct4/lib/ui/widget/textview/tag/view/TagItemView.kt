/*
 * Builds one tag as a LinearLayout holding an image view and a text view, both driven by a
 * TagConfig. setConfig is the only entry point. It first adds the two children in an order set by
 * imageAlignText, then sizes the image. Last, it shows or hides each child by tag type and fills
 * in its content. Because the children are added inside setConfig and a view can have only one
 * parent, each instance takes setConfig once; a second call would hand addView children that
 * already have a parent.
 */
package ct4.lib.ui.widget.textview.tag.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.support.UiHelpers
import ui.TagConfig
import ui.TagOrientation
import ui.TagType

internal class TagItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Both children are created on first access through UiHelpers.createSynchronizedLazy and are
     * then reused, so every method works on the same two views.
     */
    private val imageView: AppCompatImageView by UiHelpers.createSynchronizedLazy { AppCompatImageView(context) }
    private val textView: AppCompatTextView by UiHelpers.createSynchronizedLazy { AppCompatTextView(context) }

    init {
        // Centers the children on both axes, for horizontal and vertical orientation alike.
        gravity = Gravity.CENTER
    }

    /**
     * A resource id takes precedence over a drawable; if both are null the image view keeps
     * whatever it already shows.
     */
    private fun setImage(config: TagConfig) {
        with(imageView) {
            config.imageResource?.let {
                setImageResource(it)
            } ?: config.imageDrawable?.let {
                setImageDrawable(it)
            }
        }
    }

    /**
     * The gap between image and text comes from a transparent square divider, not from margins;
     * SHOW_DIVIDER_MIDDLE draws it only between children, so one value works for both
     * orientations, e.g. 8 gives an 8px gap either beside or under the image.
     */
    private fun setMargin(textMarginImage: Int) {
        showDividers = SHOW_DIVIDER_MIDDLE
        val dd = GradientDrawable()
        dd.setSize(textMarginImage, textMarginImage)
        dd.setColor(Color.TRANSPARENT)
        dividerDrawable = dd
    }

    /**
     * LEFT and TOP put the image first, RIGHT and BOTTOM put the text first; any other value adds
     * no children at all, which leaves setConfig with nothing to show.
     */
    private fun setOrientation(orientation: TagOrientation) {
        when (orientation) {
            TagOrientation.LEFT -> {
                setOrientation(HORIZONTAL)
                addView(imageView)
                addView(textView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            }

            TagOrientation.TOP -> {
                setOrientation(VERTICAL)
                addView(imageView)
                addView(textView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            }

            TagOrientation.RIGHT -> {
                setOrientation(HORIZONTAL)
                addView(textView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                addView(imageView)
            }

            TagOrientation.BOTTOM -> {
                setOrientation(VERTICAL)
                addView(textView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                addView(imageView)
            }

            else -> {
            }
        }
    }

    private fun setTextView(config: TagConfig) {
        textView.let {
            it.text = config.text
            it.setTextColor(config.textColor)
            // Falls back to the view's current size, which the getter reports in pixels, so the
            // unit must be COMPLEX_UNIT_PX to keep the size unchanged.
            it.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.textSize ?: it.textSize)
        }
    }

    fun setConfig(config: TagConfig) {
        setOrientation(config.imageAlignText)
        // This runs after the image is added, so these width and height replace the default params
        // addView gave it.
        imageView.layoutParams = LayoutParams(config.imageWidth, config.imageHeight)
        when (config.type) {
            TagType.TEXT -> {
                textView.visibility = VISIBLE
                imageView.visibility = GONE
                setTextView(config)
            }

            TagType.IMAGE -> {
                textView.visibility = GONE
                imageView.visibility = VISIBLE
                setImage(config)
            }

            TagType.TEXT_IMAGE -> {
                textView.visibility = VISIBLE
                imageView.visibility = VISIBLE
                setImage(config)
                setTextView(config)
                // The divider is set up only in this mode, where both children are visible.
                setMargin(config.textMarginImage)
            }

            else -> throw IllegalArgumentException("TagItemView不支持此类型")
        }
    }
}
