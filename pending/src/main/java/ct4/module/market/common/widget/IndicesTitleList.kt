package ct4.module.market.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import ct4.module.market.common.adapter.QuoteListAdapter
import ct4.module.market.common.bean.QuoteFieldBean
import ct4.module.market.common.bean.StockArrBean
import ct4.module.market.databinding.ViewIndicesTitleListBinding

class IndicesTitleList @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
): LinearLayout(context, attrs){

    private val binding = ViewIndicesTitleListBinding.inflate(LayoutInflater.from(context), this)

    fun setOnItemClickListener(listener: BaseQuickAdapter.c<StockArrBean>) {
    }

    fun setTitle(title: String) {
        binding.tvTitle.text = title
    }

    fun setData(list: List<StockArrBean>) {
    }

    fun setOnMoreClickListener(onclickListener: View.OnClickListener) {
        binding.ivMore.setOnClickListener(onclickListener)
    }

    /**
     * These header columns are also copied into the header adapter in init.
     */
    val quoteFields = listOf(
        QuoteFieldBean(6),
        QuoteFieldBean(42)
    )

    /**
     * Must stay below binding: property initializers run in declaration order, and this reads
     * binding.quoteHeader.
     */
    private val adapter = QuoteListAdapter(
        binding.quoteHeader.recycleView
    )

    /**
     * Runs after quoteFields and adapter are set, because it follows them in the class body.
     */
    init {


        binding.rvContent.adapter = adapter
        // With no item animator, data changes redraw rows in place without change animations.
        binding.rvContent.itemAnimator = null

        val quoteHeaderAdapter = QuoteHeaderTitleWidget.QuoteFieldTitleAdapter(null)
        // The header items are replaced in place, and only then is the adapter attached to the
        // header.
        val items = quoteHeaderAdapter.items
        items.clear()
        items.addAll(quoteFields)
        quoteHeaderAdapter.notifyDataSetChanged()
        binding.quoteHeader.adapter = quoteHeaderAdapter
        // The tapped column's position and field id are passed on to the list adapter.
        binding.quoteHeader.setSortEventListener { quoteFiledId, position ->
            adapter.updateByPosition(position, quoteFiledId.id)
        }
    }



}
