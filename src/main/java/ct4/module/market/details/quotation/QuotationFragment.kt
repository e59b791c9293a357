/*
 * Shows a quotation panel with three lists: bids, asks and transactions. Each list is filled once
 * with seven placeholder items. Tapping tvNum opens QuotationPopDialog, and the dialog receives a
 * TextSetter that can write text back into tvNum.
 */
package ct4.module.market.details.quotation

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.market.databinding.FragmentQuotationBinding

class QuotationFragment: CT4BaseMVPFragment<ViewBinding>() {
    /**
     * The adapters are fields, not locals, so they and their items outlive view recreation;
     * initView attaches them to each new binding.
     */
    private val bidAdapter: QuotationAdapter = QuotationAdapter(isBid = true)
    private val askAdapter: QuotationAdapter = QuotationAdapter(isBid = false)
    private val transactionAdapter: TransactionAdapter = TransactionAdapter()
    /**
     * The items are added once per fragment instance. Without this flag, each new view would add
     * seven more items to the kept adapters, so a second view would show 14 rows.
     */
    private var itemsAdded = false
    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        return FragmentQuotationBinding.inflate(inflater, parent, false)
    }

    override fun initView(root: View) {
        val binding = binding as FragmentQuotationBinding
        binding.rvBid.adapter = bidAdapter
        binding.rvAsk.adapter = askAdapter
        binding.rvContent.adapter = transactionAdapter
        if (!itemsAdded) (0 until 7).forEach {
            bidAdapter.add(it.toString())
            askAdapter.add(it.toString())
            transactionAdapter.add(it.toString())
        }
        itemsAdded = true
        // The setter is built from the fragment, not from the current binding. When it is invoked
        // it reads fragment.binding, so it writes to whichever view exists at that moment.
        val numberSetter: (Int, String) -> Unit = TextSetter(this)
        binding.tvNum.setOnClickListener {
            val dialog = QuotationPopDialog(0, requireContext(), QuotationExchangeDao(1,1),symbolKey = null, setterReference = numberSetter)
            dialog.show()
        }
    }

    /**
     * Implements the function type so it can be handed to the dialog as setterReference. It
     * ignores position and sets only tvNum's text.
     */
    class TextSetter(val fragment: QuotationFragment) : (Int, String) -> Unit {
        override fun invoke(position: Int, text: String) {
            val binding = fragment.binding as FragmentQuotationBinding
            binding.tvNum.text = text
        }

    }
}
