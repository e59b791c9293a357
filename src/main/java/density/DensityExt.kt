package density

import android.util.DisplayMetrics
import android.util.TypedValue
import kotlin.math.roundToInt

/*
 * dp to px in the forms the callers write: 12.dp, 3f.dp, 4.dp(), 150.dp2px(), (0.5f).dpToPx(),
 * dpToPx(70), dp2px(55), 10.getPx3(). Float receivers keep fractions; the others round to Int.
 */

val Int.dp: Int
    get() = DensityUtil.dp2px(toFloat())

val Float.dp: Float
    get() = this * DensityUtil.displayMetrics().density

fun Number.dp(): Int = DensityUtil.dp2px(toFloat())

@JvmName("numberDp2px")
fun Number.dp2px(): Int = DensityUtil.dp2px(toFloat())

fun Int.dpToPx(): Int = DensityUtil.dp2px(toFloat())

fun Float.dpToPx(): Float = this * DensityUtil.displayMetrics().density

fun dpToPx(dp: Number): Int = DensityUtil.dp2px(dp.toFloat())

fun dp2px(dp: Number): Int = DensityUtil.dp2px(dp.toFloat())

fun Number.getPx3(): Float = toFloat() * DensityUtil.displayMetrics().density

fun displayMetrics(): DisplayMetrics = DensityUtil.displayMetrics()

/** dp to px keeping fractions, e.g. toPx(12) for a text size. */
fun toPx(dp: Number): Float = dp.toFloat() * DensityUtil.displayMetrics().density

/** sp to px (follows the font scale): 14.sp. */
val Int.sp: Int
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, toFloat(), DensityUtil.displayMetrics()).roundToInt()

/** sp to px keeping fractions: 12.scaled(). */
fun Number.scaled(): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, toFloat(), DensityUtil.displayMetrics())
