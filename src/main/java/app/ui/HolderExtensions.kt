/*
 * Extension helpers that read a color, a string or the Context from a view holder's itemView, so
 * holder code need not reach through itemView itself.
 */
package app.ui

import android.content.Context
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.uilib.adapter.BindingAdapter
import com.evretra.bls.video.infocomment.view.InfoCommentAdapter

fun BindingAdapter.BindingViewHolder<*>.getColorOf(@ColorRes colorRes: Int): Int {
    // ContextCompat.getColor throws Resources.NotFoundException for an unknown id.
    return ContextCompat.getColor(itemView.context, colorRes)
}

fun InfoCommentAdapter.InfoCommentHolder.getStringOf(@StringRes res: Int): String {
    return itemView.context.getString(res)
}

fun RecyclerView.ViewHolder.getContextOf(): Context {
    return itemView.context
}
