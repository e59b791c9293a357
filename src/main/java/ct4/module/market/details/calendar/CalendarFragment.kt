package ct4.module.market.details.calendar

import android.view.LayoutInflater
import android.view.ViewGroup
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.market.R
import ct4.module.market.databinding.MarketFragmentDetailTabBinding

/**
 * A tab of the symbol detail page that has nothing to list for the symbol yet.
 */
class CalendarFragment : CT4BaseMVPFragment<MarketFragmentDetailTabBinding>() {
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MarketFragmentDetailTabBinding {
        val binding = MarketFragmentDetailTabBinding.inflate(inflater, container, false)
        binding.tvEmpty.setText(R.string.market_detail_calendar_empty)
        return binding
    }
}
