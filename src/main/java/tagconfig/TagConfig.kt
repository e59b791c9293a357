package tagconfig

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes

/**
 * A tag drawn inside a text view's text (CT4TextView.addTag): placed at character begin, with its
 * own text, colours, size, paddings and margins (px), a rounded background of radius (px), and for
 * TEXT_IMAGE a picture drawableId of drawableWidth x drawableHeight on drawableOrientation's side.
 * width and height, when above 0, fix the tag's size. drawableMode 1 draws the picture without the
 * background.
 */
class TagConfig(val type: TagType) {
    var begin: Int = 0
    var text: String? = null
    var paddingStart: Int = 0
    var paddingTop: Int = 0
    var paddingBottom: Int = 0
    var marginStart: Int = 0
    var marginEnd: Int = 0

    @ColorInt
    var bgColor: Int = 0

    @ColorInt
    var textColor: Int = 0
    var textSize: Float = 0f
    var radius: Int = 0
    var width: Int = 0
    var height: Int = 0
    var drawableMode: Int = 0

    @DrawableRes
    var drawableId: Int = 0
    var drawableOrientation: TagOrientation = TagOrientation.RIGHT
    var drawableWidth: Int = 0
    var drawableHeight: Int = 0
}
