/*
 * Builds a quotation screen with a two-option tab group and three lists for bids, asks and deals.
 * initView rebuilds the radio buttons from titles and attaches the three field adapters, and
 * initData fills them with sample rows. The adapters are fields, so they keep their rows when
 * initView attaches them to a new binding.
 */
package ct4.module.market.details.market.quotation

import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.viewbinding.ViewBinding

import com.galvenia.common.utils.ResourceUtils

import ct4.lib.ui.R.drawable
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.TabCheckedListener
import ct4.module.market.databinding.FragmentMarketQuotationBinding
import ct4.module.market.details.quotation.TransactionAdapter

class MarketQuotationFragment: CT4BaseMVPFragment<ViewBinding>() {
    override fun createBinding(inflater: LayoutInflater,  container: ViewGroup?): ViewBinding {
     return  FragmentMarketQuotationBinding.inflate(inflater,container,false)
    }



    /**
     * true selects bid styling in MarketQuotationAdapter, and askAdapter below passes false.
     */
    private val  bidAdapter = MarketQuotationAdapter(true)

    private val askAdapter = MarketQuotationAdapter(false)
    private val dealAdapter = TransactionAdapter()

    override fun initView(view: View) {

        val tab = (binding!! as FragmentMarketQuotationBinding).tab
        val titles = arrayOf("Proportionate Deal", "Transaction Distribution")
        // Clearing first stops repeated initView calls, or buttons declared in the layout, from
        // leaving extra buttons in the group.
        tab.removeAllViews()
        // One equally weighted radio button per title, the first one checked
        titles.forEachIndexed { index, title ->
            val button = RadioButton(tab.context)
            // Ids 0 and 1 equal the indexes in titles, so a checked id maps straight back to its
            // title.
            button.id = index
            button.isChecked = index == 0
            button.background = ResourceUtils.getDrawable(drawable.common_bg_selected_tab)
            button.text = title
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            button.gravity = Gravity.CENTER
            // Removes the radio circle, so only the background drawable shows the selection.
            button.buttonDrawable = null
            // A width of 0 lets the weight alone set the width, so each of the two buttons takes
            // half.
            val params = RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT)
            params.weight = 1f
            button.layoutParams = params
            tab.addView(button)
        }
        tab.setOnCheckedChangeListener(TabCheckedListener { index: Int -> Log.e("yx===", "initView: $index") })

        (binding!! as FragmentMarketQuotationBinding).rvBid.adapter = bidAdapter
        (binding!! as FragmentMarketQuotationBinding).rvAsk.adapter = askAdapter
        (binding!! as FragmentMarketQuotationBinding).rvDeal.adapter = dealAdapter
    }

    override fun initData() {
        // Each of the three adapters gets ten calls with "1", once; a recreated view keeps them.
        if (bidAdapter.itemCount == 0) {
            repeat(10){
                // Only bidAdapter is checked, so the guard relies on all three adapters being
                // filled together in this loop.
                bidAdapter.add("1")
                askAdapter.add("1")
                dealAdapter.add("1")
            }
        }
    }
}
