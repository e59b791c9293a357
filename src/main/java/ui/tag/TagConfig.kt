package ui.tag

import aop.advice.AppHelper
import span.DrawableSpan
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt
import androidx.annotation.Dimension

/**
 * margin takes shadowOffset's value (5dp) when constructed. Changing shadowOffset later does not
 * change margin.
 */
class TagConfig(val type: TagType?) {

    /**
     * 标签文字
     */
    var label: String = ""

    /**
     * 标签背景
     */
    var background: Drawable? = null

    /**
     * 标签按下状态背景
     */
    var selectedBackground: Drawable? = null

    /**
     * 标签在不可选下的文字颜色
     */
    @ColorInt
    var disabledTextColor: Int? = null

    /**
     * 标签按下状态的文字颜色
     */
    @ColorInt
    var selectedTextColor: Int? = null

    /**
     * 标签按压阴影颜色
     */
    var shadowColor: Int? = null

    /**
     * 标签按压阴影区域
     */
    var shadowRadius: Int = 0

    /**
     * 标签按压阴影偏移量
     */
    var shadowOffset: Int = AppHelper.dpToPx(5)

    /**
     * 背景填充
     */
    var padding: Int? = null

    /**
     * 外边距
     */
    var margin: Int = shadowOffset

    /**
     * 标签文本大小
     */
    var textSize: Int = 0

    /**
     * 标签文字颜色
     */
    @ColorInt
    var textColor: Int = Color.GRAY

    /**
     * 样式渐变方向
     */
    val gradientOrientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT

    /**
     * 圆角(标签背景为Drawable无效)
     */
    @Dimension(unit = Dimension.PX)
    var cornerRadius: Float? = null

    /**
     * 边框宽度(标签背景为Drawable无效)
     */
    var strokeWidth: Int = 0

    /**
     * 边框颜色(标签背景为Drawable无效)
     */
    @ColorInt
    var strokeColor: Int = Color.WHITE

    /**
     * 渐变起始颜色(标签背景为Drawable无效)
     */
    @ColorInt
    var gradientStartColor: Int = Color.GRAY

    /**
     * 背景填充颜色(标签背景为Drawable无效)
     */
    var fillColor: Int = Color.TRANSPARENT

    /**
     * 虚线(标签背景为Drawable无效)
     */
    var dashWidth: Float? = null

    /**
     * 标签重力
     */
    var gravity: TagGravity = TagGravity.LEFT

    /**
     * 标签最大长度
     */
    var maxWidth: Int = 0

    /**
     * 标签最大高度
     */
    var maxHeight: Int = 0

    /**
     * 标签最小高度
     */
    var minHeight: Int = 0

    /**
     * 标签最大行数
     */
    var maxLines: Int = 1

    var topLeftRadius: Float = AppHelper.dpToPx(2).toFloat()
    /**
     * These copy topLeftRadius once (2dp). Later changes to topLeftRadius do not propagate to
     * them.
     */
    var topRightRadius: Float = topLeftRadius
    var bottomLeftRadius: Float = topLeftRadius
    var bottomRightRadius: Float = topLeftRadius
    var iconWidth: Int = 0
    var iconHeight: Int = 0
    var iconPadding = 0

    var textPadding: Int = 0
    var textOffset: Int = 0

    /** The type under the name TagItemView reads it by. */
    val style: TagType? get() = type

    /**
     * Index in the text where the tag goes; the text's length puts it after the last character.
     * Callers set it as [iconWidth].
     */
    var position: Int by this::iconWidth

    /** The image of an IMAGE tag, drawn imageWidth x imageHeight px (0: its own size). */
    var imageDrawable: Drawable? = null
    var imageWidth: Int = 0
    var imageHeight: Int = 0

    /** Side paddings (px), used when padding is null. */
    var paddingLeft: Int = 0
    var paddingTop: Int = 0
    var paddingRight: Int = 0
    var paddingBottom: Int = 0

    /** An image behind the tag, in place of the colour background. */
    var backgroundImage: Drawable? = null

    /** One radius (px) for all four corners; when null each corner's own radius is used. */
    var radius: Float? = null

    /** Fixed tag size in px; 0 keeps the measured size. */
    var width: Int = 0
    var height: Int = 0

    /** Gradient colours; a null one takes backgroundColor. */
    @ColorInt
    var startColor: Int? = null

    @ColorInt
    var endColor: Int? = null

    /** The background fill colour, the same value as fillColor. */
    @get:ColorInt
    var backgroundColor: Int
        get() = fillColor
        set(value) {
            fillColor = value
        }

    /** How the tag sits on the text line, moved down by alignOffset px. */
    var align: DrawableSpan.Align = DrawableSpan.Align.CENTER
    var alignOffset: Int = 0

    /** Space (px) left and right of the tag, and how far (px) it is moved down. */
    var marginLeft: Int = 0
    var marginRight: Int = 0
    var verticalOffset: Int = 0

    /**
     * Equality and hashCode use only type. Configs with different labels or colors but the same
     * type are equal, so a set or map keeps one per type. Two null types are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TagConfig) return false
        return this.type == other.type
    }

    override fun hashCode(): Int {
        return type?.hashCode() ?: 0
    }

    /**
     * Only type is printed, matching what equality compares.
     */
    override fun toString(): String {
        return "TagConfig(type=$type)"
    }

}
