package ct4.module.market.common.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import ct4.common.entity.market.StockDataBean
import ct4.module.market.R
import ct4.module.market.common.bean.QuoteFieldBean
import ct4.module.market.databinding.MarketItemQuoteListBinding
import theme.ThemeColors

/**
 * Quote rows: the symbol's name and code on the left, then one cell per quote column
 * ([quoteFields]). A row is coloured by the sign of its change. slidingList is the header's column
 * list, kept so a caller can line the header up with the rows.
 */
class QuoteListAdapter(val slidingList: RecyclerView?) :
    BaseQuickAdapter<StockDataBean, QuoteListAdapter.QuoteViewHolder>() {

    /**
     * The columns shown after the name, in order.
     */
    val quoteFields = arrayListOf<QuoteFieldBean>()

    /**
     * 0 the default style, 1 the focused style (larger last price).
     */
    var style: Int = 0

    var onItemClick: ((StockDataBean, Int) -> Unit)? = null
    var onItemLongClick: ((StockDataBean, Int) -> Unit)? = null

    class QuoteViewHolder(val binding: MarketItemQuoteListBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuoteViewHolder {
        val holder = QuoteViewHolder(MarketItemQuoteListBinding.inflate(LayoutInflater.from(context), parent, false))
        holder.itemView.setOnClickListener {
            val position = holder.bindingAdapterPosition
            val item = getItem(position) ?: return@setOnClickListener
            onItemClick?.invoke(item, position)
        }
        holder.itemView.setOnLongClickListener {
            val position = holder.bindingAdapterPosition
            val item = getItem(position) ?: return@setOnLongClickListener false
            val listener = onItemLongClick ?: return@setOnLongClickListener false
            listener(item, position)
            true
        }
        return holder
    }

    override fun onBindViewHolder(holder: QuoteViewHolder, position: Int, item: StockDataBean?) {
        item ?: return
        holder.binding.tvName.text = item.symbolShowName()
        holder.binding.tvCode.text = item.stockShowName()
        bindFields(holder, item)
    }

    override fun onBindViewHolder(holder: QuoteViewHolder, position: Int, item: StockDataBean?, payloads: List<Any>) {
        if (payloads.isEmpty() || item == null) {
            onBindViewHolder(holder, position, item)
        } else {
            bindFields(holder, item)
        }
    }

    private fun bindFields(holder: QuoteViewHolder, item: StockDataBean) {
        val container = holder.binding.llFields
        val context = container.context
        // Cells are reused while the column count stays the same.
        while (container.childCount > quoteFields.size) container.removeViewAt(container.childCount - 1)
        while (container.childCount < quoteFields.size) {
            container.addView(TextView(context).apply {
                gravity = Gravity.CENTER_VERTICAL or Gravity.END
                textSize = 14f
                maxLines = 1
            })
        }
        val change = item.change
        val color = when {
            item.releaseStatus == 4 || change == null || change.signum() == 0 ->
                ContextCompat.getColor(context, R.color.market_text_primary)
            change.signum() < 0 -> ThemeColors.current().downColor
            else -> ThemeColors.current().upColor
        }
        quoteFields.forEachIndexed { index, field ->
            val cell = container.getChildAt(index) as TextView
            val density = context.resources.displayMetrics.density
            cell.layoutParams = LinearLayout.LayoutParams(
                when {
                    field.width > 0 -> field.width
                    field.canActualWidth -> ViewGroup.LayoutParams.WRAP_CONTENT
                    else -> (84 * density).toInt()
                },
                ViewGroup.LayoutParams.MATCH_PARENT
            ).apply { marginStart = (8 * density).toInt() }
            if (field.gravity != 0) cell.textAlignment = field.gravity
            cell.text = item.getPriceByQuoteFiledId(field.id)
            // The last price in the focused style is larger and bold.
            val focused = style == 1 && (field.id == 5 || field.id == 6)
            cell.textSize = if (focused) 17f else 14f
            cell.setTypeface(null, if (focused) Typeface.BOLD else Typeface.NORMAL)
            cell.setTextColor(
                if (field.id == 43 || field.id == 3 || field.id == 4) {
                    ContextCompat.getColor(context, R.color.market_text_secondary)
                } else color
            )
        }
    }

    /**
     * A header column was sorted: the rows are ordered by that column's value, 1 ascending and 2
     * descending; 0 keeps the order.
     */
    fun updateByPosition(sortType: Int, fieldId: Int) {
        if (sortType == 0) return
        val sorted = items.sortedBy { it.getPriceByQuoteFiledId(fieldId).replace(",", "").toDoubleOrNull() ?: Double.NaN }
        submitList(if (sortType == 2) sorted.reversed() else sorted)
    }
}
