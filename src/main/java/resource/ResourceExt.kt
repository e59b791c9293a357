package resource

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import aop.advice2.AppUtils

/*
 * Strings and colours from resources, in the forms the callers write: from the application
 * (getContextString(id), id.getContextString(), getFormattedString(id, args)) or from a view or a
 * view holder's context.
 */

fun getContextString(@StringRes id: Int): String = AppUtils.getApplication().getString(id)

@JvmName("getContextStringOf")
fun Int.getContextString(): String = getContextString(this)

fun getFormattedString(@StringRes id: Int, vararg args: Any?): String =
    AppUtils.getApplication().getString(id, *args)

fun formattedString(@StringRes id: Int, vararg args: Any?): String = getFormattedString(id, *args)

fun RecyclerView.ViewHolder.getStringOf(@StringRes id: Int): String = itemView.context.getString(id)

fun RecyclerView.ViewHolder.getString(@StringRes id: Int): String = itemView.context.getString(id)

fun RecyclerView.ViewHolder.getColor(@ColorRes id: Int): Int = ContextCompat.getColor(itemView.context, id)

fun RecyclerView.ViewHolder.color(@ColorRes id: Int): Int = getColor(id)

fun getColorOf(holder: RecyclerView.ViewHolder, @ColorRes id: Int): Int = holder.getColor(id)

fun View.getColorCompat(@ColorRes id: Int): Int = ContextCompat.getColor(context, id)
