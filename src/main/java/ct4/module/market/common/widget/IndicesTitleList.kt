/*
 * Shows a titled list of stock quotes under a header with two sortable quote columns, field ids 6
 * and 42. The same quoteFields list feeds both the header adapter and the list adapter, and a sort
 * event on the header is passed to the list adapter as a position and a field id.
 */
package ct4.module.market.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import ct4.common.entity.market.StockDataBean
import ct4.module.market.common.adapter.QuoteListAdapter
import ct4.module.market.common.bean.QuoteFieldBean
import ct4.module.market.databinding.ViewIndicesTitleListBinding

class IndicesTitleList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): LinearLayout(context, attrs){

    private val binding = ViewIndicesTitleListBinding.inflate(LayoutInflater.from(context), this)

    fun setOnItemClickListener(listener: (StockDataBean, Int) -> Unit) {
        adapter.onItemClick = listener
    }

    fun setTitle(title: String) {
        binding.tvTitle.text = title
    }

    fun setData(list: List<StockDataBean>) {
        adapter.submitList(list)
    }

    fun setOnMoreClickListener(onclickListener: View.OnClickListener) {
        binding.ivMore.setOnClickListener(onclickListener)
    }

    val quoteFields = listOf(
        QuoteFieldBean(6),
        QuoteFieldBean(42)
    )

    /**
     * Must stay below binding, since property initializers run top to bottom and the adapter is
     * built from the header's RecyclerView.
     */
    private val adapter = QuoteListAdapter(
        binding.quoteHeader.getRecycleView()
    )

    val quoteAdapter: QuoteListAdapter
        get() = adapter

    init {


        binding.rvContent.adapter = adapter
        binding.rvContent.itemAnimator = null

        val quoteHeaderAdapter = QuoteHeaderTitleWidget.QuoteFieldTitleAdapter(null)
        quoteHeaderAdapter.submitList(quoteFields)
        binding.quoteHeader.setAdapter(quoteHeaderAdapter)
        // quoteFiledId carries the chosen field; its id and the column position go to
        // updateByPosition.
        binding.quoteHeader.setSortEventListener { quoteFiledId, position ->
            adapter.updateByPosition(position, quoteFiledId.id)
        }
        adapter.quoteFields.addAll(quoteFields)
    }



}
