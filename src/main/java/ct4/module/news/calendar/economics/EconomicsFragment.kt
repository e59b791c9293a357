/*
 * Lists economic indicator attributes or categories for the calendar filter, as chosen by the
 * "common_tag_key" argument. initData asks the presenter for one list, and the presenter's show
 * callbacks fill the adapter with EconomicsItem rows. A tap toggles a row, updates the matching id
 * collection in CalendarHelper.calendarFilter, marks the filter as changed and posts the selected
 * count on the CALENDAR_CATEGORY_CHANGE event.
 */
package ct4.module.news.calendar.economics

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter4.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.PresenterLazy
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.news.common.bean.calendar.CalendarCategoryEvent
import ct4.module.news.common.bean.calendar.EconomicsAttributeBean
import ct4.module.news.common.bean.calendar.EconomicsCategoryBean
import ct4.module.news.common.helper.CalendarHelper
import ct4.module.news.databinding.NewsFragmentEconomicsBinding
import ct4.module.news.databinding.NewsItemEconomicsBinding

/**
 * A page of the calendar filter listing the economic indicator attributes ("common_tag_key" 0)
 * or categories (1); a tap selects or clears one in the calendar filter.
 */
class EconomicsFragment : CT4BaseMVPFragment<NewsFragmentEconomicsBinding>(), EconomicsView {

    /**
     * The presenter is kept in this fragment's ViewModel store and made by its default factory.
     */
    private val presenter by PresenterLazy(EconomicsPresenter::class, this, { viewModelStore }, { defaultViewModelProviderFactory })

    private val adapter = EconomicsAdapter()

    /**
     * Read on each use; with no arguments, or any value other than 1, the page shows attributes.
     */
    private val isCategory get() = arguments?.getInt("common_tag_key") == 1

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): NewsFragmentEconomicsBinding =
        NewsFragmentEconomicsBinding.inflate(inflater, container, false)

    override fun initView(view: View) {
        binding.rvEconomics.adapter = adapter
        // Example: on the category page with ids 3 and 5 selected, ticking id 7 adds it and posts
        // type 2 with count 3, and unticking it removes it and posts count 2.
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.getItem(position) ?: return@setOnItemClickListener
            item.selected = !item.selected
            val ids = if (isCategory) CalendarHelper.calendarFilter.category else CalendarHelper.calendarFilter.attribute
            if (item.selected) ids.add(item.id) else ids.remove(item.id)
            CalendarHelper.configChanged = true
            adapter.notifyItemChanged(position)
            LiveEventBus.get<CalendarCategoryEvent>("CALENDAR_CATEGORY_CHANGE")
                .post(CalendarCategoryEvent(if (isCategory) 2 else 1, ids.size))
        }
    }

    /** Loads the list again. */
    fun refreshData() = initData()

    override fun initData() {

        if (isCategory) presenter.getEconomicsCategory() else presenter.getEconomicsAttribute()
    }

    override fun showEconomicsAttributes(data: List<EconomicsAttributeBean>) {
        binding.tvEmpty.isVisible = false
        // The ticks come from the loaded beans' selected flags, not from calendarFilter.
        adapter.submitList(data.map { EconomicsItem(it.id, it.name, it.selected) })
    }

    override fun showEconomicsCategories(data: List<EconomicsCategoryBean>) {
        binding.tvEmpty.isVisible = false
        adapter.submitList(data.map { EconomicsItem(it.id, it.name, it.selected) })
    }

    override fun showEmpty() {
        binding.tvEmpty.isVisible = true
        adapter.submitList(emptyList())
    }

    override fun hideLoading() {
        // The empty text follows whatever the adapter holds when loading ends.
        binding.tvEmpty.isVisible = adapter.items.isEmpty()
    }

    /**
     * selected is mutable so that a tap can flip it in place before notifyItemChanged.
     */
    class EconomicsItem(val id: Int, val name: String, var selected: Boolean)

    class EconomicsAdapter : BaseQuickAdapter<EconomicsItem, EconomicsAdapter.ViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): ViewHolder =
            ViewHolder(NewsItemEconomicsBinding.inflate(LayoutInflater.from(context), parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int, item: EconomicsItem?) {
            // A null item leaves the recycled row as it was.
            item ?: return
            holder.binding.tvName.text = item.name
            holder.binding.tvName.isSelected = item.selected
            holder.binding.ivCheck.isSelected = item.selected
        }

        class ViewHolder(val binding: NewsItemEconomicsBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
