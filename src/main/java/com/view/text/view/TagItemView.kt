/*
 * Lays out one tag as an image, as text, or as both. setConfig does the work. It first adds the
 * two lazily created children in an order and orientation set by gravity. It then sizes the image
 * and shows or hides each child according to style, filling in content from the config. In
 * image-plus-text mode, the gap between the two children is a transparent divider sized by
 * textOffset.
 */
package com.view.text.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import ui.tag.TagGravity
import ui.tag.TagConfig
import ui.tag.TagType

class TagItemView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
  /**
   * Created on first access through the factory classes below, which happens inside setConfig.
   */
  private val imageView by lazy(ImageViewFactory(context))

  private val textView by lazy(TextViewFactory(context))

  init {
    gravity = Gravity.CENTER
  }

  /**
   * Intended to be called once per instance, because each call adds the same child views again,
   * and ViewGroup rejects a child that already has a parent.
   */
  fun setConfig(config: TagConfig) {
    setOrientation(config.gravity)

    // LayoutParams takes width then height, so maxHeight becomes the image width and minHeight its
    // height. These replace the default params the image received when it was added.
    imageView.layoutParams = LayoutParams(config.maxHeight, config.minHeight)
    // Any style other than the three listed throws IllegalArgumentException.
    when (config.style) {
      TagType.TEXT -> {
        textView.visibility = View.VISIBLE
        imageView.visibility = View.GONE
        setTextView(config)
      }
      TagType.IMAGE -> {
        textView.visibility = View.GONE
        imageView.visibility = View.VISIBLE
        setImage(config)
      }
      TagType.TEXT_IMAGE -> {
        textView.visibility = View.VISIBLE
        imageView.visibility = View.VISIBLE
        setImage(config)
        setTextView(config)
        setMargin(config.textOffset)
      }
      else -> throw IllegalArgumentException("TagItemView不支持此类型")
    }
  }

  /**
   * LEFT and TOP put the image first; RIGHT and BOTTOM put the text first. The LinearLayout
   * orientation decides whether the pair sits side by side or stacked.
   */
  private fun setOrientation(orientation: TagGravity) {
    when (orientation) {
      TagGravity.LEFT -> {
        setOrientation(LinearLayout.HORIZONTAL)
        addView(imageView)
        addView(textView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
      }
      TagGravity.TOP -> {
        setOrientation(LinearLayout.VERTICAL)
        addView(imageView)
        addView(textView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
      }
      TagGravity.RIGHT -> {
        setOrientation(LinearLayout.HORIZONTAL)
        addView(textView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        addView(imageView)
      }
      TagGravity.BOTTOM -> {
        setOrientation(LinearLayout.VERTICAL)
        addView(textView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        addView(imageView)
      }
    }
  }

  private fun setMargin(textOffset: Int) {
    // Middle dividers are drawn only between visible children, so the gap appears only when both
    // views are shown. setSize sets both dimensions, so textOffset 8 gives an 8px gap in either
    // orientation.
    showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
    val dividerDrawable = GradientDrawable()
    dividerDrawable.setSize(textOffset, textOffset)
    dividerDrawable.setColor(Color.TRANSPARENT)
    setDividerDrawable(dividerDrawable)
  }

  private fun setImage(config: TagConfig) {
    val imageView = this.imageView
    // A null background leaves the image unchanged.
    config.background?.let { imageView.setImageDrawable(it) }
  }

  private fun setTextView(config: TagConfig) {
    val textView = this.textView
    textView.text = config.label
    textView.setTextColor(config.strokeColor)
    // textSize already returns pixels, so with a null cornerRadius, reapplying it in
    // COMPLEX_UNIT_PX leaves the size as it was.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.cornerRadius ?: textView.textSize)
  }

  private class ImageViewFactory(private val context: Context) :
    Function0<AppCompatImageView> {
    override fun invoke(): AppCompatImageView {
      return AppCompatImageView(context)
    }
  }

  private class TextViewFactory(private val context: Context) :
    Function0<AppCompatTextView> {
    override fun invoke(): AppCompatTextView {
      return AppCompatTextView(context)
    }
  }
}
