/*
 * A header row whose column titles sit in a horizontal list. setAdapter wraps the adapter's onSort
 * so a tap resets every other column, stores the new sort on the tapped one, redraws the titles
 * and then forwards the column to the listener from setSortEventListener. That listener is read at
 * tap time, so it may be set before or after the adapter.
 */
package ct4.module.market.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import ct4.lib.ui.widget.textview.QuoteSortView
import ct4.module.market.common.bean.QuoteFieldBean
import ct4.module.market.databinding.MarketViewQuoteHeaderTitleBinding

/**
 * The header of a quote list: a fixed name column and one sortable title per quote column. A tap
 * on a sortable title reports the column and its new sort (0 none, 1 and 2 the two directions).
 */
class QuoteHeaderTitleWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Inflated with this as parent, so the layout's views are added to this row at once.
     */
    private val binding = MarketViewQuoteHeaderTitleBinding.inflate(LayoutInflater.from(context), this)

    private var sortListener: ((QuoteFieldBean, Int) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        binding.rvTitle.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }

    /**
     * The title list itself, for callers that line it up with the quote rows.
     */
    fun getRecycleView(): RecyclerView = binding.rvTitle

    fun setAdapter(adapter: QuoteFieldTitleAdapter) {
        adapter.onSort = { field, sortType ->
            // Only one column is sorted at a time.
            adapter.items.forEach { if (it !== field) it.sortType = 0 }
            field.sortType = sortType
            adapter.notifyDataSetChanged()
            sortListener?.invoke(field, sortType)
        }
        binding.rvTitle.adapter = adapter
    }

    fun setSortEventListener(listener: (QuoteFieldBean, Int) -> Unit) {
        sortListener = listener
    }

    /**
     * The column titles.
     */
    class QuoteFieldTitleAdapter(fields: List<QuoteFieldBean>?) :
        BaseQuickAdapter<QuoteFieldBean, QuoteFieldTitleAdapter.TitleHolder>(fields ?: emptyList()) {

        var onSort: ((QuoteFieldBean, Int) -> Unit)? = null

        class TitleHolder(val view: QuoteSortView) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): TitleHolder {
            val view = QuoteSortView(context)
            /**
             * Every title is 84 dp wide, e.g. 252 px at density 3.
             */
            view.layoutParams = ViewGroup.MarginLayoutParams(
                (84 * context.resources.displayMetrics.density).toInt(),
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            return TitleHolder(view)
        }

        override fun onBindViewHolder(holder: TitleHolder, position: Int, item: QuoteFieldBean?) {
            item ?: return
            holder.view.setTitle(item.name)
            holder.view.quoteField = item.id
            // Read from the bean, so the reset done in onSort shows after notifyDataSetChanged.
            holder.view.setSortType(item.sortType)
            // Columns 6 and 42 sort even without canSort; other columns get a null listener so a
            // reused view drops the handler of its last column.
            holder.view.sortEventListener = if (item.canSort || item.id == 6 || item.id == 42) {
                { _, sortType -> onSort?.invoke(item, sortType) }
            } else null
        }
    }
}
