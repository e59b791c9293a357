/*
 * Supplies the trailing load-state row of a BRVAH 4 list as one plain TextView built in code,
 * whose text follows the LoadState. A tap triggers the library's retry only in the Error state.
 */
package ct4.lib.ui.adapter

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.loadState.LoadState
import com.chad.library.adapter4.loadState.trailing.TrailingLoadStateAdapter
import com.evretra.commonlib.utils.ScreenUtil
import ct4.lib.ui.R

/**
 * Footer row of a paged list: shows loading, the end of the list, or a failure that retries when
 * tapped.
 */
class PagingFooterAdapter : TrailingLoadStateAdapter<PagingFooterAdapter.FooterHolder>() {

    class FooterHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): FooterHolder {
        val text = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(44))
            gravity = Gravity.CENTER
            setTextColor(parent.context.getColor(R.color.font_c3))
        }
        return FooterHolder(text)
    }

    override fun onBindViewHolder(holder: FooterHolder, loadState: LoadState) {
        val text = holder.textView
        // Holders are reused, so a retry tap set for an earlier Error is cleared before each bind.
        text.setOnClickListener(null)
        // NotLoading before the last page, and any other state, show no text.
        when (loadState) {
            is LoadState.Loading -> text.setText(R.string.uilib_loading)
            is LoadState.Error -> {
                text.setText(R.string.uilib_load_failed_retry)
                // invokeFailRetry is the library hook that passes the retry on to the listener set
                // on this adapter.
                text.setOnClickListener { invokeFailRetry() }
            }
            is LoadState.NotLoading -> if (loadState.endOfPaginationReached) text.setText(R.string.uilib_no_more_data) else text.text = ""
            else -> text.text = ""
        }
    }
}
