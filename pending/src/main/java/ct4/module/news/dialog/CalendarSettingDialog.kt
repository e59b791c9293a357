package ct4.module.news.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.dialog.VBDialog
import ct4.lib.ui.R
import ct4.lib.ui.widget.CT4TabLayout
import ct4.lib.ui.widget.ViewPager2Adapter
import ct4.module.news.R as NewsR
import ct4.module.news.calendar.CalendarCategoryFragment
import ct4.module.news.calendar.CalendarCountryFragment
import ct4.module.news.calendar.CalendarMainFragment
import ct4.module.news.common.helper.CalendarFilterHelper
import ct4.module.news.databinding.DialogCalendarSettingBinding
import app.support.UiHelpers

/**
 * resetAction may be null, and then both the reset text and category-change events do nothing.
 */
class CalendarSettingDialog(private val resetAction: CalendarMainFragment.ResetFilterAction? = null) : VBDialog() {
    /**
     * Kept as a Lazy, not delegated, because .value is read twice below and both reads must return
     * the same fragment list.
     */
    private val categoriesLazy = UiHelpers.lazy(LazyThreadSafetyMode.NONE) {
        listOf<Fragment>(CalendarCountryFragment(), CalendarCategoryFragment())
    }

    /**
     * Titles are in the same order as the fragments: country first, category second.
     */
    private val tabTitlesLazy by UiHelpers.lazy(LazyThreadSafetyMode.NONE) {
        arrayOf(getString(NewsR.string.news_calendar_country), getString(NewsR.string.news_calendar_category))
    }

    override fun getAnimStyle(): Int {
        return R.style.ActionSheetDialogAnimation
    }

    override fun getDialogWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun getDialogGravity(): Int {
        return Gravity.BOTTOM
    }

    override fun setupViews(view: View) {
        (binding as DialogCalendarSettingBinding).run {
            // toolbar
            titleBar.setIconClickListener(true) { dismiss() }
            // Runs the reset but leaves the dialog open.
            titleBar.setRightTvClickListener {
                resetAction?.invoke()
            }
            // tabs
            viewpager2.setAdapter(ViewPager2Adapter(this@CalendarSettingDialog, categoriesLazy.value))
            // The limit equals the page count, so both filter pages stay alive when switching
            // tabs.
            viewpager2.setOffscreenPageLimit(categoriesLazy.value.size)
            tabLayout.bindViewPager(tabTitlesLazy, viewpager2, CT4TabLayout.Config(mode = 1))
            // 事件状态
            when (CalendarFilterHelper.filter.publishState) {
                0 -> rbAll.setChecked(true)
                1 -> rbPublished.setChecked(true)
                2 -> rbUnpublished.setChecked(true)
            }
            // The choice is written to the shared filter at once, not on close.
            rgState.setOnCheckedChangeListener { _, checkedId ->
                CalendarFilterHelper.filter.publishState = when (checkedId) {
                    rbPublished.id -> 1
                    rbUnpublished.id -> 2
                    else -> 0
                }
            }
            // 重要性
            flImportant0.setSelected(CalendarFilterHelper.filter.importance[0])
            // Importance flags are read by index 0 to 3, so the filter needs at least four
            // entries.
            flImportant1.setSelected(CalendarFilterHelper.filter.importance[1])
            flImportant2.setSelected(CalendarFilterHelper.filter.importance[2])
            flImportant3.setSelected(CalendarFilterHelper.filter.importance[3])
            flImportant0.setOnClickListener {
                flImportant0.setSelected(!flImportant0.isSelected())
            }
            flImportant1.setOnClickListener {
                flImportant1.setSelected(!flImportant1.isSelected())
            }
            flImportant2.setOnClickListener {
                flImportant2.setSelected(!flImportant2.isSelected())
            }
            flImportant3.setOnClickListener {
                flImportant3.setSelected(!flImportant3.isSelected())
            }
        }

        // The observer is tied to the dialog's view lifecycle and ends when the view is destroyed.
        // The posted value is ignored: any category change triggers the reset.
        LiveEventBus.get<Int>("CALENDAR_CATEGORY_CHANGE").observe(viewLifecycleOwner) {
            resetAction?.invoke()
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding =
        DialogCalendarSettingBinding.inflate(inflater, container, false)
}
