/*
 * Shows countries as selectable tags grouped into categories and keeps a shared country filter in
 * step with the user's picks. The first load, pull-to-refresh and the state layout's retry all
 * call the presenter's getCountryList. The presenter answers through showCountries, showError or
 * showEmpty, and each of those ends the refresh animation. Every tag change goes to the presenter,
 * which updates the filter. The total of checked tags is then recounted and posted on the event
 * bus.
 */
package ct4.module.news.calendar.country

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.presenters
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.lib.ui.widget.refresh.CT4RefreshHeader
import ct4.module.news.common.bean.calendar.CalendarCategoryEvent
import ct4.module.news.common.bean.calendar.CalendarCountryBean
import ct4.module.news.common.bean.calendar.CalendarCountryTypeBean
import ct4.module.news.databinding.FragmentTagsCategoryBinding
import app.selection.SelectableCategory

class CountryFragment : CT4BaseMVPFragment<FragmentTagsCategoryBinding>(), CountryView {

    val presenter: CountryPresenter by presenters()

    override fun initView(view: View) {
        binding.stateLayout.setOnRetryListener {
            presenter.getCountryList()
        }
        binding.smartRefresh.setRefreshHeader(CT4RefreshHeader(requireContext()))
        binding.smartRefresh.setOnRefreshListener(CountryRefreshListener(this))

        presenter.getCountryList()
        binding.tagsView.setOnSelectedChangeListener {
            // 切换选中状态
            presenter.updateCountrySelection(it as CalendarCountryBean)
            updateCategoryCount(binding.tagsView.data)
        }
        binding.tagsView.setOnAllSelectionEventListener {
            val calendarCategory = it as CalendarCountryTypeBean
            // A whole-category toggle syncs every child country, each by its own checked flag.
            for (item in calendarCategory.calendarCountryRespModelList) {
                presenter.updateCountrySelection(item)
            }
            updateCategoryCount(binding.tagsView.data)
        }
    }

    override fun createBinding(layoutInflater: LayoutInflater, parent: ViewGroup?): FragmentTagsCategoryBinding {
        return FragmentTagsCategoryBinding.inflate(layoutInflater, parent, false)
    }

    /** 展示国家列表 */
    override fun showCountries(list: List<CalendarCountryTypeBean>) {
        binding.smartRefresh.finishRefresh(true)
        binding.tagsView.data = list

        updateCategoryCount(list)
    }

    override fun showError() {
        binding.smartRefresh.finishRefresh(false)
        binding.stateLayout.showStateView(6)
    }

    override fun showEmpty() {
        binding.smartRefresh.finishRefresh(true)
        binding.stateLayout.showStateView(1)
    }

    // 计算当前选中的国家和地区数量，并发送事件通知
    companion object {
        /**
         * Sums the checked tags across all categories, so categories with 2 and 3 checked tags
         * post 5. It counts from the full data, not just the category that changed.
         */
        fun updateCategoryCount(data: List<SelectableCategory>){
            val countrySelectedNum = data.map { category ->
                category.iTags.count {
                    it.checked
                }
            }.reduce { acc, i -> acc.plus(i) }

            val eventBean = CalendarCategoryEvent(0, countrySelectedNum)
            LiveEventBus.get<CalendarCategoryEvent>("CALENDAR_CATEGORY_CHANGE")
                .post(eventBean)
        }

    }

}
