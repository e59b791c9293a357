/*
 * Shows a bottom-sheet dialog for editing calendar filters and keeps its own working list of
 * filter groups, which a CalendarFilterAdapter displays. The constructor inflates the layout,
 * wires the cancel and outside-tap handlers, and fills the working list before it creates the
 * adapter. Later, EventFilterResult events arrive on the main thread and replace entries with the
 * same id. This works only while the instance is registered with an EventBus.
 */
package com.evretra.bls.news.calendartab.filterdetail

import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.evretra.bls.news.R
import com.evretra.bls.news.telsaro.entity.FilterInfo
import com.evretra.bls.news.telsaro.view.FilterSaveCallback
import com.evretra.bls.news.calendardate.view.CalendarDateClickListener
import com.evretra.bls.news.databinding.CalendarDialogFilterBinding
import com.evretra.bls.uilib.utils.getString2
import app.click.ClickDispatcher4
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CalendarFilterDetailDialog(val activity: FragmentActivity, list: List<FilterInfo>) {
    /**
     * The save callback that filterSaveCallback hands out; it stays null until a host assigns it.
     */
    var hostView: FilterSaveCallback? = null

    /** The host's save callback and the edited filter groups, as the "Done" click reads them. */
    val filterSaveCallback: FilterSaveCallback?
        get() = hostView
    /**
     * Reads adapter.items each time, so it reflects any replacements made by onReceive.
     */
    val lisFilter: List<FilterInfo>
        get() = adapter.items
    val dialog: CalendarFilterDialog
    val adapter: CalendarFilterAdapter
    val binding: CalendarDialogFilterBinding
    /**
     * The working list of groups, filled in init and then given to the adapter.
     */
    private val filterList = ArrayList<FilterInfo>()

    init {
        val view = LayoutInflater.from(activity).inflate(R.layout.calendar_dialog_filter, null, false)
        binding = CalendarDialogFilterBinding.bind(view)
        dialog = CalendarFilterDialog(view, activity, R.style.cornerBottomSheetDialog)
        dialog.setOnDismissListener(DismissListener(this))

        //init views
        binding.includeTitle?.ivClose?.visibility = View.GONE
        binding.includeTitle?.tvTitle?.text = getString2(R.string.news_calendar_filter_title)
        binding.tvCancel?.setOnClickListener(ClickDispatcher4(this, 5))
        binding.layoutRoot?.setOnClickListener(CalendarDateClickListener(this, 3))
        // Setting even a null listener makes the content view clickable, so taps inside it are
        // consumed instead of reaching layoutRoot's listener.
        binding.layoutContent?.setOnClickListener(null)

        //拷贝一份基本的数据给到detail去管理
        list.forEach {
            // This deduplicates by id: if two groups have id 7, only the first is copied.
            if (filterList.none { e -> e.id == it.id }) {
                filterList.add(it.copy())
            }
            // This line runs even for a skipped duplicate. Only the first selected sub-category
            // that has children contributes, and its children are appended without an id check.
            it.subCats?.firstOrNull { e -> !e.subCats.isNullOrEmpty() && e.isSelect }?.subCats?.let { e -> filterList.addAll(e.map { s -> s.copy() }) }
        }
        adapter = CalendarFilterAdapter(filterList)
    }


    //此处需要将条目的二级更新到最基本的大类
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceive(result: EventFilterResult) {
        val newInfo = result.data
        // Here old is the item before replacement, so the nested search below still looks through
        // the previous object's sub-categories.
        adapter.items.forEachIndexed { index, old ->
            if (old.id == newInfo.id) {
                adapter.items[index] = newInfo
                adapter.notifyItemChanged(index)
            }
            // This mirrors the update into the selected sub-category's child list.
            old.subCats?.find { it.isSelect && it.subCats?.isNotEmpty() ?: false }?.let { selected ->
                selected.subCats!!.forEachIndexed { subIndex, oldSub ->
                    if (newInfo.id == oldSub.id) {
                        selected.subCats!![subIndex] = newInfo
                    }
                }
            }
        }
    }


}
