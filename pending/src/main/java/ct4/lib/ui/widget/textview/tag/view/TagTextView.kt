/*
 * Turns the tvt_* XML attributes into a TagConfig and then decorates the view's own text in one of
 * two ways. If tvt_layout names a layout, that view is inflated, turned into a ViewSpan and
 * inserted into the existing text. Otherwise the config goes to SpanUtils.applyTag. tvt_type picks
 * the TagType. Without a known type the config stays null and every config?. assignment is
 * skipped. Position, align and margins are still kept in locals, so the custom-layout path works
 * without a config. All of this happens once in init, and only when attributes are supplied.
 */
package ct4.lib.ui.widget.textview.tag.view

import android.content.Context
import android.graphics.Color
import android.text.Spanned
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import chart.ChartHolder
import ct4.lib.ui.R
import span.ViewSpan
import textspan.SpanUtils
import ui.TagConfig
import ui.TagOrientation
import ui.TagType

open class TagTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Null when the view is built without attributes or when tvt_type is missing or outside 0 to
     * 2.
     */
    private var config: TagConfig? = null

    init {
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.TagTextView)

            // -1 marks a missing tvt_type, which maps to a null config below.
            var tvtType = typedArray.getInt(R.styleable.TagTextView_tvt_type, -1)
            config = when (tvtType) {
                0 -> TagConfig(TagType.TEXT)
                1 -> TagConfig(TagType.IMAGE)
                2 -> TagConfig(TagType.TEXT_IMAGE)
                else -> null
            }
            // Start from the config's own defaults when one exists, else position 0, align 1 and
            // zero margins.
            var position = config?.position ?: 0
            var align = config?.align ?: 1
            var marginLeft = config?.marginLeft ?: 0
            var marginRight = config?.marginRight ?: 0
            var customView: View? = null
            // Looping over indexCount visits only attributes actually set, so every unset
            // attribute keeps the TagConfig default.
            for (index in 0 until typedArray.indexCount) {
                val attr = typedArray.getIndex(index)
                when (attr) {
                    R.styleable.TagTextView_tvt_radius -> {
                        config?.radius = typedArray.getDimension(attr, 0f)
                    }

                    R.styleable.TagTextView_tvt_left_top_radius -> {
                        config?.leftTopRadius = typedArray.getDimension(attr, 0f)
                    }

                    R.styleable.TagTextView_tvt_left_bottom_radius -> {
                        config?.leftBottomRadius = typedArray.getDimension(attr, 0f)
                    }

                    R.styleable.TagTextView_tvt_right_top_radius -> {
                        config?.rightTopRadius = typedArray.getDimension(attr, 0f)
                    }

                    R.styleable.TagTextView_tvt_right_bottom_radius -> {
                        config?.rightBottomRadius = typedArray.getDimension(attr, 0f)
                    }

                    R.styleable.TagTextView_tvt_padding -> {
                        config?.padding = typedArray.getDimension(attr, 0f).toInt()
                    }

                    R.styleable.TagTextView_tvt_top_padding -> {
                        config?.topPadding = typedArray.getDimension(attr, 0f).toInt()
                    }

                    R.styleable.TagTextView_tvt_right_padding -> {
                        config?.rightPadding = typedArray.getDimension(attr, 0f).toInt()
                    }

                    R.styleable.TagTextView_tvt_bottom_padding -> {
                        config?.bottomPadding = typedArray.getDimension(attr, 0f).toInt()
                    }

                    R.styleable.TagTextView_tvt_left_padding -> {
                        config?.leftPadding = typedArray.getDimension(attr, 0f).toInt()
                    }

                    R.styleable.TagTextView_tvt_background_color -> {
                        config?.backgroundColor = typedArray.getColor(attr, 0)
                    }

                    R.styleable.TagTextView_tvt_background_img -> {
                        config?.backgroundImage = typedArray.getDrawable(attr)
                    }

                    R.styleable.TagTextView_tvt_start_gradient_background_color -> {
                        config?.startGradientBackgroundColor = typedArray.getColor(attr, 0)
                    }

                    R.styleable.TagTextView_tvt_end_gradient_background_color -> {
                        config?.endGradientBackgroundColor = typedArray.getColor(attr, 0)
                    }

                    R.styleable.TagTextView_tvt_stroke_width -> {
                        config?.strokeWidth = typedArray.getDimension(attr, 0f).toInt()
                    }

                    R.styleable.TagTextView_tvt_stroke_color -> {
                        config?.strokeColor = typedArray.getColor(attr, Color.GRAY)
                    }

                    R.styleable.TagTextView_tvt_text_size -> {
                        // A zero or missing size is ignored, so the config keeps its default text
                        // size instead of becoming 0.
                        typedArray.getDimension(attr, 0f).let {
                            if (it != 0f) {
                                config?.textSize = it
                            }
                        }
                    }

                    R.styleable.TagTextView_tvt_text_color -> {
                        config?.textColor = typedArray.getColor(attr, Color.GRAY)
                    }

                    R.styleable.TagTextView_tvt_width -> {
                        config?.width = typedArray.getDimension(attr, 0f).toInt()
                    }

                    R.styleable.TagTextView_tvt_height -> {
                        config?.height = typedArray.getDimension(attr, 0f).toInt()
                    }

                    R.styleable.TagTextView_tvt_align -> {
                        align = typedArray.getInt(attr, 1)
                        config?.align = align
                    }

                    R.styleable.TagTextView_tvt_text -> {
                        // A null string becomes empty text, so config.text is never set to null
                        // here.
                        config?.text = typedArray.getString(attr) ?: ""
                    }

                    R.styleable.TagTextView_tvt_image_resource -> {
                        // The image is stored as a drawable, not as a resource id.
                        config?.imageDrawable = typedArray.getDrawable(attr)
                    }

                    R.styleable.TagTextView_tvt_position -> {
                        position = typedArray.getInt(attr, 0)
                        config?.position = position
                    }

                    R.styleable.TagTextView_tvt_margin_left -> {
                        marginLeft = typedArray.getDimension(attr, 0f).toInt()
                        config?.marginLeft = marginLeft
                    }

                    R.styleable.TagTextView_tvt_margin_right -> {
                        marginRight = typedArray.getDimension(attr, 0f).toInt()
                        config?.marginRight = marginRight
                    }

                    R.styleable.TagTextView_tvt_text_margin_image -> {
                        config?.textMarginImage = typedArray.getDimension(attr, 0f).toInt()
                    }

                    R.styleable.TagTextView_tvt_layout -> {
                        // 0 means no layout was resolved, so nothing is inflated; the view is
                        // inflated with no parent.
                        val layout = typedArray.getResourceId(attr, 0)
                        if (layout != 0) {
                            customView = View.inflate(context, layout, null)
                        }
                    }

                    R.styleable.TagTextView_tvt_image_align_text -> {
                        // The value maps 1 to TOP, 2 to RIGHT and 3 to BOTTOM; 0 and any unknown
                        // value stay LEFT.
                        var orientation = TagOrientation.LEFT
                        when (typedArray.getInt(attr, 0)) {
                            1 -> {
                                orientation = TagOrientation.TOP
                            }

                            2 -> {
                                orientation = TagOrientation.RIGHT
                            }

                            3 -> {
                                orientation = TagOrientation.BOTTOM
                            }

                            else -> {
                            }
                        }
                        config?.let { cnf ->
                            cnf.imageAlignText = orientation
                        }
                    }

                    R.styleable.TagTextView_tvt_drawable_zoom_type -> {
                        config?.drawableZoomType = typedArray.getInt(attr, 0)
                    }

                    R.styleable.TagTextView_tvt_image_width -> {
                        config?.imageWidth = typedArray.getDimension(attr, -2f).toInt() // -2 = WRAP_CONTENT
                    }

                    R.styleable.TagTextView_tvt_image_height -> {
                        config?.imageHeight = typedArray.getDimension(attr, -2f).toInt() // -2 = WRAP_CONTENT
                    }
                }
            }
            // A custom layout takes precedence: the config is still built from the attributes but
            // is not applied.
            if (customView != null) {
                // The span is inserted into existing text, so android:text must be non-empty here
                // or a NullPointerException is thrown.
                if (TextUtils.isEmpty(text)) {
                    throw NullPointerException("请优先设置TextView的text")
                }
                val spannable = SpanUtils.toSpannableBuilder(this, position)
                // The returned index is where the span goes; the span covers exactly one
                // character, from index to index + 1.
                val index = SpanUtils.insertPlaceholderAt(spannable, position)
                val viewSpan = ViewSpan(SpanUtils.viewToDrawable(customView))
                viewSpan.align = align
                val margin = viewSpan.margin
                // The margins come from the locals, so XML margins apply even when config is null.
                margin.left = marginLeft
                margin.right = marginRight
                viewSpan.drawableRef?.clear()
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span.
                spannable.setSpan(viewSpan, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // 确保单例已创建
                ChartHolder.getInstance()
                // Assigning the builder replaces the plain text with the span-bearing text.
                text = spannable
            } else {
                // Runs only when tvt_type gave a config and no custom layout was inflated.
                config?.apply {
                    SpanUtils.applyTag(this@TagTextView, this, null)
                }
            }
            typedArray.recycle()
        }
    }
}
