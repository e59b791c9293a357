/*
 * Builds the tag configuration for a text view from XML attributes and either embeds an inflated
 * layout into the text or hands the configuration on for rendering. The init block picks a
 * TagConfig from tvt_type and walks every attribute present in the TypedArray, copying each value
 * onto a TagConfig field. It also keeps local copies of position, align and the two margins,
 * because the layout branch reads those directly. After the loop, a tvt_layout view turns into a
 * one-character DrawableSpan placed in the existing text; without one, the config is passed to
 * a_2.b.
 */
package com.view.text.view

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import com.view.text.R
import org.xutils.db.table.a_2
import tag.ImageAlign
import ui.tag.TagConfig
import tag.TagType
import tagspan.DrawableSpan

open class TagTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {
  /**
   * Null when the view has no attributes or when tvt_type is not 0, 1 or 2; every later
   * `tagConfig?.` write then does nothing.
   */
  open var tagConfig: TagConfig? = null

  init {
    if (attrs != null) {
      val array = getContext().obtainStyledAttributes(attrs, R.styleable.TagTextView)
      // A missing tvt_type reads as -1, which lands in the else branch and leaves tagConfig null.
      val type: Int = array.getInt(R.styleable.TagTextView_tvt_type, -1)
      tagConfig = when (type) {
        0 -> TagConfig(style = TagType.TEXT)
        1 -> TagConfig(style = TagType.IMAGE)
        2 -> TagConfig(style = TagType.TEXT_IMAGE)
        else -> null
      }
      // These locals are seeded from the new config, or fall back to 0, 1, 0 and 0 when tagConfig
      // is null. They are still updated by the loop in that case, so the layout branch works even
      // without a type.
      var addIndex: Int = tagConfig?.iconWidth ?: 0
      var align: Int = tagConfig?.maxLines ?: 1
      var left: Int = tagConfig?.iconHeight ?: 0
      var right: Int = tagConfig?.iconPadding ?: 0
      var view: View? = null
      var i = 0
      val j: Int = array.indexCount
      // getIndex only yields attributes actually set in XML, so fields with no attribute keep the
      // TagConfig defaults.
      while (i < j) {
        val attr: Int = array.getIndex(i)
        if (attr == R.styleable.TagTextView_tvt_radius)
        {
          tagConfig?.dashWidth = array.getDimension(attr, 0f)
        } else if (attr == R.styleable.TagTextView_tvt_left_top_radius) {
          tagConfig?.topLeftRadius = array.getDimension(attr, 0f)
        } else if (attr == R.styleable.TagTextView_tvt_left_bottom_radius) {
          tagConfig?.topRightRadius = array.getDimension(attr, 0f)
        } else if (attr == R.styleable.TagTextView_tvt_right_top_radius) {
          tagConfig?.bottomLeftRadius = array.getDimension(attr, 0f)
        } else if (attr == R.styleable.TagTextView_tvt_right_bottom_radius) {
          tagConfig?.bottomRightRadius = array.getDimension(attr, 0f)
        } else if (attr == R.styleable.TagTextView_tvt_padding) {
          tagConfig?.shadowColor = array.getDimension(attr, 0f).toInt()
        } else if (attr == R.styleable.TagTextView_tvt_top_padding) {
          tagConfig?.shadowRadius = array.getDimension(attr, 0f).toInt()
        } else if (attr == R.styleable.TagTextView_tvt_right_padding) {
          tagConfig?.shadowOffset = array.getDimension(attr, 0f).toInt()
        } else if (attr == R.styleable.TagTextView_tvt_bottom_padding) {
          tagConfig?.padding = array.getDimension(attr, 0f).toInt()
        } else if (attr == R.styleable.TagTextView_tvt_left_padding) {
          tagConfig?.margin = array.getDimension(attr, 0f).toInt()
        } else if (attr == R.styleable.TagTextView_tvt_background_color) {
          tagConfig?.textColor = array.getColor(attr, 0)
        } else if (attr == R.styleable.TagTextView_tvt_background_img) {
          tagConfig?.selectedBackground = array.getDrawable(attr)
        } else if (attr == R.styleable.TagTextView_tvt_start_gradient_background_color) {
          tagConfig?.selectedTextColor = array.getColor(attr, 0)
        } else if (attr == R.styleable.TagTextView_tvt_end_gradient_background_color) {
          tagConfig?.disabledTextColor = array.getColor(attr, 0)
        } else if (attr == R.styleable.TagTextView_tvt_stroke_width) {
          tagConfig?.textSize = array.getDimension(attr, 0f).toInt()
        } else if (attr == R.styleable.TagTextView_tvt_stroke_color) {
          tagConfig?.gradientStartColor = array.getColor(attr, Color.GRAY)
        } else if (attr == R.styleable.TagTextView_tvt_text_size) {
          val cornerRadius: Float = array.getDimension(attr, 0f)
          // A zero dimension is ignored, so the config's own default survives an explicit 0.
          if (cornerRadius != 0f) tagConfig?.cornerRadius = cornerRadius
        } else if (attr == R.styleable.TagTextView_tvt_text_color) {
          tagConfig?.strokeColor = array.getColor(attr, Color.GRAY)
        } else if (attr == R.styleable.TagTextView_tvt_width) {
          tagConfig?.strokeWidth = array.getDimension(attr, 0f).toInt()
        } else if (attr == R.styleable.TagTextView_tvt_height) {
          tagConfig?.fillColor = array.getDimension(attr, 0f).toInt()
        } else if (attr == R.styleable.TagTextView_tvt_align) {
          // Kept in the local as well, because the span built after the loop reads align directly.
          align = array.getInt(attr, 1)
          tagConfig?.maxLines = align
        } else if (attr == R.styleable.TagTextView_tvt_text) {
          tagConfig?.label = array.getString(attr) ?: ""
        } else if (attr == R.styleable.TagTextView_tvt_image_resource) {
          tagConfig?.background = array.getDrawable(attr)
        } else if (attr == R.styleable.TagTextView_tvt_position) {
          addIndex = array.getInt(attr, 0)
          tagConfig?.iconWidth = addIndex
        } else if (attr == R.styleable.TagTextView_tvt_margin_left) {
          left = array.getDimension(attr, 0f).toInt()
          tagConfig?.iconHeight = left
        } else if (attr == R.styleable.TagTextView_tvt_margin_right) {
          right = array.getDimension(attr, 0f).toInt()
          tagConfig?.iconPadding = right
        } else if (attr == R.styleable.TagTextView_tvt_text_margin_image) {
          tagConfig?.textOffset = array.getDimension(attr, 0f).toInt()
        } else if (attr == R.styleable.TagTextView_tvt_layout) {
          val resId: Int = array.getResourceId(attr, 0)
          // A resource id of 0 means no layout was given, so view stays null and the else branch
          // below runs.
          if (resId != 0) view = View.inflate(getContext(), resId, null)
        } else if (attr == R.styleable.TagTextView_tvt_image_align_text) {
          val alignValue: Int = array.getInt(attr, 0)
          // 1, 2 and 3 map to TOP, RIGHT and BOTTOM; 0 and any other value fall back to LEFT.
          tagConfig?.gravity = when (alignValue) {
            1 -> ImageAlign.TOP
            2 -> ImageAlign.RIGHT
            3 -> ImageAlign.BOTTOM
            else -> ImageAlign.LEFT
          }
        } else if (attr == R.styleable.TagTextView_tvt_drawable_zoom_type) {
          val iconType: Int = array.getInt(attr, 0)
          tagConfig?.maxWidth = iconType
        } else if (attr == R.styleable.TagTextView_tvt_image_width) {
          // Falls back to ViewGroup.LayoutParams.WRAP_CONTENT, which is -2, so an unresolved value
          // still converts to an int.
          tagConfig?.maxHeight = array.getDimension(attr, ViewGroup.LayoutParams.WRAP_CONTENT.toFloat()).toInt()
        } else if (attr == R.styleable.TagTextView_tvt_image_height) {
          tagConfig?.minHeight = array.getDimension(attr, ViewGroup.LayoutParams.WRAP_CONTENT.toFloat()).toInt()
        }
        i++
      }
      if (view != null) {
        // The superclass constructor has already applied any XML text before this init block runs.
        // An empty text at this point throws before any span work starts.
        if (TextUtils.isEmpty(text)) {
          throw NullPointerException("请优先设置TextView的text")
        }
        // addIndex comes from tvt_position, or from the seeded default when that attribute is
        // absent; a_2.j then yields the index where the span starts.
        val ssb: SpannableStringBuilder = a_2.d(this, addIndex)
        val start: Int = a_2.j(ssb, addIndex)
        val span = DrawableSpan(a_2.c(view))
        span.align = align
        span.bounds.left = left
        span.bounds.right = right
        span.drawableRef?.clear()
        // The span covers exactly one character, [start, start + 1). SPAN_EXCLUSIVE_EXCLUSIVE
        // stops text typed at either edge from joining the span.
        ssb.setSpan(span, start, start + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text = ssb
      } else {
        // Reached only without a layout; when tagConfig is null, nothing is applied.
        tagConfig?.let { a_2.b(this, it, null) }
      }
      // The TypedArray is recycled only after every read, including those in the span branch.
      array.recycle()
    }
  }
}
