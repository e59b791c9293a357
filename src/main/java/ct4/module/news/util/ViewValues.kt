package ct4.module.news.util

import android.content.res.Resources

/** dp to pixels with the screen's density. */
fun dp(value: Int): Int = (value * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/** The text, or "- -" when it is null or blank. */
fun String?.orPlaceholder(): String = if (isNullOrBlank()) "- -" else this
