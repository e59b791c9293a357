package views

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

/*
 * Strings and colours from a view's context.
 */

fun View.getResColor(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)

fun getResString(@StringRes id: Int, view: View): String = view.context.getString(id)
