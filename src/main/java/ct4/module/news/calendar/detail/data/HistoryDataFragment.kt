/*
 * Shows the release history list. The adapter outlives the view, and the activity-scoped
 * presenter's history is observed with the view lifecycle, so HistoryDataObserver attaches or
 * reattaches the adapter on each emission.
 */
package ct4.module.news.calendar.detail.data

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.viewbinding.ViewBinding
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import app.module.news.calendar.detail.CalendarDetailPresenter
import ct4.module.news.databinding.NewsFragmentCalendarHistoryBinding

class HistoryDataFragment : CT4BaseMVPFragment<ViewBinding>() {
    /**
     * Kept across view recreations; null until the first emission.
     */
    var adapter: HistoryDataRvAdapter? = null
    private val viewModel by activityViewModels<CalendarDetailPresenter>()

    override fun initObserver() {
        viewModel.historyView.observe(viewLifecycleOwner, HistoryDataObserver(this))
    }

    override fun createBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): ViewBinding {
        return NewsFragmentCalendarHistoryBinding.inflate(inflater, container, false)
    }
}
