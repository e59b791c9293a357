/*
 * Shows a symbol's contract terms. initView reads the StockBean from the arguments and then
 * requests its specification in a coroutine. A non-empty answer is drawn by showItems as one
 * two-column row per term. A failed call, an empty list or an exception shows tvEmpty instead.
 * Without the argument nothing is requested and the page stays blank.
 */
package ct4.module.market.quotationdetail.material

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import api.MarketQuoteApi
import app.parcel.ParcelableExtras
import ct4.common.entity.market.StockBean
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.market.R
import ct4.module.market.databinding.MarketFragmentQuotationMaterialBinding
import env.EnvHolder
import kotlinx.coroutines.launch
import network.ServiceManager

/**
 * The specification tab of the quotation detail: the contract terms of the symbol
 * ("common_data_key" holds the StockBean). type is kept for the tab's kind (0 the default).
 */
class QuotationMaterialFragment(private val type: Int = 0) :
    CT4BaseMVPFragment<MarketFragmentQuotationMaterialBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MarketFragmentQuotationMaterialBinding {
        return MarketFragmentQuotationMaterialBinding.inflate(inflater, container, false)
    }

    override fun initView(view: View) {
        val stock = ParcelableExtras.readParcelable(arguments, "common_data_key", StockBean::class.java) ?: return
        // The view lifecycle scope cancels the request when the view is destroyed, so a late
        // answer is not drawn into a dead view.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val result = ServiceManager.create(MarketQuoteApi::class.java, EnvHolder.currentEnvData.baseUrl)
                    .getSpecification(stock.marketId.toLong(), stock.symbol)
                val items = result.bodyMessage?.specList
                // A failed result, a null list and an empty list all end in the empty text.
                if (result.completeSuccess && !items.isNullOrEmpty()) {
                    showItems(items.map { it.name to it.value })
                } else {
                    binding?.tvEmpty?.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                // Any exception from the request gives the same empty text as an empty answer.
                binding?.tvEmpty?.visibility = View.VISIBLE
            }
        }
    }

    private fun showItems(items: List<Pair<String, String>>) {
        // When the view is already gone, binding is null and nothing is drawn.
        val container = binding?.llContent ?: return
        // Cleared first so that a second call replaces the rows instead of appending to them.
        container.removeAllViews()
        items.forEach { (name, value) ->
            val row = LinearLayout(container.context).apply {
                orientation = LinearLayout.HORIZONTAL
                // setPadding takes pixels, so the vertical spacing is 12 px on every screen
                // density.
                setPadding(0, 12, 0, 12)
            }
            row.addView(TextView(container.context).apply {
                text = name
                setTextColor(resources.getColor(R.color.market_text_secondary, null))
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            row.addView(TextView(container.context).apply {
                text = value
                setTextColor(resources.getColor(R.color.market_text_primary, null))
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            container.addView(row)
        }
    }
}
