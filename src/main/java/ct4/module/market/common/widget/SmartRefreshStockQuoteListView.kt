/*
 * Shows a pull-to-refresh list of stock quotes under a sortable header, using one QuoteListAdapter
 * wrapped in a ConcatAdapter. Columns are kept in quoteFieldList and only copied into the adapter
 * by setData or refreshQuoteFields, so setQuoteFieldData alone changes nothing on screen until one
 * of those runs. Live pushes and snapshots patch matching rows in place by symbolId and rebind
 * them with payloads. loadQuoteStyle reads the display style from shared preferences, and item
 * clicks and header sort changes go to callbacks the host sets.
 */
package ct4.module.market.common.widget

import ct4.lib.ui.rv.VPRecycleView
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ConcatAdapter
import aop.advice2.AppUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import ct4.common.entity.market.MarketPushBean
import ct4.common.entity.market.StockDataBean
import androidx.recyclerview.widget.RecyclerView
import ct4.module.market.common.adapter.QuoteListAdapter
import ct4.module.market.common.bean.QuoteFieldBean
import ct4.module.market.databinding.MarketViewRefreshStockQuoteListBinding

class SmartRefreshStockQuoteListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    val binding: MarketViewRefreshStockQuoteListBinding =
        MarketViewRefreshStockQuoteListBinding.inflate(LayoutInflater.from(context), this)

    val adapter: QuoteListAdapter = QuoteListAdapter(null)
    /**
     * The recycler view gets this ConcatAdapter rather than the quote adapter, so more adapters
     * can be added beside it, while notifications on the quote adapter still reach the list.
     */
    val concatAdapter = ConcatAdapter(adapter)
    /**
     * Owned column list; the adapter keeps its own copy of the elements, which only setData and
     * refreshQuoteFields renew.
     */
    private val quoteFieldList: ArrayList<QuoteFieldBean> = arrayListOf()
    private var onItemClickListener: ((StockDataBean, Int) -> Unit)? = null
    private var onItemLongClickListener: ((StockDataBean, Int) -> Unit)? = null

    init {
        orientation = VERTICAL
        binding.rvStock.adapter = concatAdapter
        // Listeners are read at call time so they can be replaced after setup
        adapter.onItemClick = { data, position ->
            onItemClickListener?.invoke(data, position)
        }
        adapter.onItemLongClick = { data, position ->
            onItemLongClickListener?.invoke(data, position)
        }
    }

    fun setData(data: List<StockDataBean>) {
        // The header shows only when there is at least one row, so an empty list also hides the
        // column titles.
        binding.header.isVisible = data.isNotEmpty()
        adapter.quoteFields.clear()
        adapter.quoteFields.addAll(quoteFieldList)
        adapter.submitList(data)
    }

    fun setQuoteFieldData(quoteFieldBeans: List<QuoteFieldBean>) {
        quoteFieldList.clear()
        quoteFieldList.addAll(quoteFieldBeans)
    }

    fun setHeaderLeftTitle(title: String) {
        binding.header.setLeftTitle(title)
    }

    val refreshView: SmartRefreshLayout
        get() = binding.smartRefresh

    val recycleView: VPRecycleView
        get() = binding.rvStock

    fun setOnItemClickListener(onItemClickListener: ((StockDataBean, Int) -> Unit)?) {
        this.onItemClickListener = onItemClickListener
    }

    fun getOnItemClickListener(): ((StockDataBean, Int) -> Unit)? {
        return onItemClickListener
    }

    fun setOnItemLongClickListener(onItemLongClickListener: ((StockDataBean, Int) -> Unit)?) {
        this.onItemLongClickListener = onItemLongClickListener
    }

    fun getOnItemLongClickListener(): ((StockDataBean, Int) -> Unit)? {
        return onItemLongClickListener
    }

    fun updateWithPush(data: MarketPushBean) {
        // Linear search for the first row with the pushed symbolId; a push for a symbol not listed
        // is dropped, e.g. rows A, B, C and a push for B patch index 1 only.
        val index = adapter.items.indexOfFirst { it.symbolId == data.symbolId }
        if (index != -1) {
            adapter.items[index].copyFromPush(data)
            // The payload lets the adapter rebind just the pushed values instead of the whole row.
            adapter.notifyItemChanged(index, "PAYLOAD_PUSH")
        }
    }

    /**
     * The header column whose sort changed, with its new sortType.
     */
    fun setSortEventListener(listener: (QuoteFieldBean) -> Unit) {
        binding.header.setSortEventListener(object : PositionListener {
            override fun onPositionChanged(oldPosition: Int, newPosition: Int) {
                // The header reports the sorted field id and its sort type.
                val field = quoteFieldList.firstOrNull { it.id == oldPosition } ?: QuoteFieldBean(oldPosition)
                field.sortType = newPosition
                listener(field)
            }
        })
    }

    /**
     * Replaces the columns and applies them at once.
     */
    fun setFields(list: List<QuoteFieldBean>) {
        refreshQuoteFields(ArrayList(list))
    }

    fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

    /**
     * A quote style change: the saved style is read again.
     */
    fun updateStyle(style: String?) {
        loadQuoteStyle()
    }

    fun refreshQuoteFields(list: ArrayList<QuoteFieldBean>) {
        quoteFieldList.clear()
        quoteFieldList.addAll(list)
        adapter.quoteFields.clear()
        adapter.quoteFields.addAll(quoteFieldList)
        // Rebinds every current row with the new columns, so unlike setQuoteFieldData the change
        // shows at once.
        adapter.notifyItemRangeChanged(0, adapter.itemCount, "PAYLOAD_QUOTE")
    }

    fun loadQuoteStyle() {
        // Mode 0 opens a private preferences file; a missing key yields 0.
        val sp = AppUtils.getApplication().getSharedPreferences("SP_quote_field", 0)
        val style = sp.getInt("quote_field_style", 0)
        adapter.style = style
        adapter.notifyItemRangeChanged(0, adapter.itemCount, "PAYLOAD_STYLE")
    }

    fun updateSnapshots(snapshot: List<StockDataBean>) {
        // Each snapshot entry scans all rows; entries whose symbolId is not listed are skipped,
        // and duplicate entries are applied in order.
        snapshot.forEach { s ->
            val index = adapter.items.indexOfFirst { it.symbolId == s.symbolId }
            if (index != -1) {
                adapter.items[index].copyFromSnapshot(s)
                adapter.notifyItemChanged(index, "PAYLOAD_SNAPSHOT")
            }
        }
    }

    companion object {

        const val DEFAULT_STYLE = 0
    }
}
