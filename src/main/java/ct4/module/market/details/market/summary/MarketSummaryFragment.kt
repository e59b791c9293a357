/*
 * Builds the market summary screen: a board list and an executives list, backed by lazily created
 * field adapters, plus an ivNext button that gets a RouteClickListener. initView attaches the
 * adapters to the current binding and fills them only once.
 */
package ct4.module.market.details.market.summary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.evretra.bls.news.calendartab.base.RouteClickListener

import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.market.databinding.FragmentMarketSummaryBinding

class MarketSummaryFragment : CT4BaseMVPFragment<ViewBinding>() {
    private val boardAdapter by lazy(LazyThreadSafetyMode.NONE) { BoardAdapter() }
    private val executivesAdapter by lazy(LazyThreadSafetyMode.NONE) { ExecutivesAdapter() }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding? {
        return FragmentMarketSummaryBinding.inflate(
            inflater,
            container, false
        )
    }

    override fun initView(view: View) {
        (binding!! as FragmentMarketSummaryBinding).rvBoard.adapter = boardAdapter
        (binding!! as FragmentMarketSummaryBinding).rvContent.adapter = executivesAdapter
        // The adapters outlive the view, so this guard stops a recreated view from adding seven
        // more rows to each list.
        if (boardAdapter.itemCount == 0) {
            repeat(7) {
                // Adds "0" to "6". ExecutivesAdapter shows position 0 as its header, which leaves
                // six body rows.
                boardAdapter.add(it.toString())
                executivesAdapter.add(it.toString())
            }
        }
        (binding!! as FragmentMarketSummaryBinding).ivNext.setOnClickListener(
            RouteClickListener(1)
        )

    }
}
