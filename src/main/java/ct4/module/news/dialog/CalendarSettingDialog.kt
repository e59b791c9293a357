/*
 * Bottom-sheet dialog for editing the calendar filter. It holds a ViewPager2 of category fragments
 * with a tab strip, a publish-status radio group and four importance toggles, all started from
 * CalendarHelper.calendarFilter. Changes go through dedicated listener objects. The toolbar's
 * right action and every "CALENDAR_CATEGORY_CHANGE" event call the optional resetAction. When the
 * dialog is destroyed, onDestroyListener runs after the base class has finished its own teardown.
 */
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
import ct4.module.news.calendar.CalendarMainFragment

import ct4.module.news.common.helper.CalendarHelper
import ct4.module.news.databinding.DialogCalendarSettingBinding
import app.support.UiHelpers

class CalendarSettingDialog(val resetAction: CalendarMainFragment.ResetFilterAction? = null) : VBDialog() {
    /**
     * Runs when the dialog is destroyed; the calendar page saves the filter from here.
     */
    var onDestroyListener: (() -> Unit)? = null

    /**
     * The base teardown runs first, then the listener. A null listener means nothing extra
     * happens.
     */
    override fun onDestroy() {
        super.onDestroy()
        onDestroyListener?.invoke()
    }

    /**
     * categoriesLazy is kept as a Lazy and read through .value. tabTitlesLazy is a delegated
     * property, so reading it yields the titles themselves.
     */
    private val categoriesLazy = UiHelpers.createLazyByMode(LazyThreadSafetyMode.NONE, FragmentTabsProvider)

    private val tabTitlesLazy by UiHelpers.createLazyByMode(LazyThreadSafetyMode.NONE, FilterTitlesProvider(this))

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
            // resetAction defaults to null, in which case the right-side action does nothing.
            titleBar.setRightTvClickListener {
                resetAction?.invoke()
            }
            // tabs
            viewpager2.setAdapter(ViewPager2Adapter(this@CalendarSettingDialog, categoriesLazy.value))
            // Setting the limit to the page count keeps every category page alive, so switching
            // tabs does not recreate them.
            viewpager2.setOffscreenPageLimit(categoriesLazy.value.size)
            tabLayout.bindViewPager(tabTitlesLazy, viewpager2, CT4TabLayout.TabConfig(mode = 1))
            // 事件状态
            when (CalendarHelper.calendarFilter.publishStatus) {
                0 -> rbAll.setChecked(true)
                1 -> rbPublished.setChecked(true)
                2 -> rbUnpublished.setChecked(true)
            }
            rgState.setOnCheckedChangeListener(CalendarSettingCheckedListener(this@CalendarSettingDialog))
            // 重要性
            flImportant0.setSelected(CalendarHelper.calendarFilter.star[0])
            flImportant1.setSelected(CalendarHelper.calendarFilter.star[1])
            flImportant2.setSelected(CalendarHelper.calendarFilter.star[2])
            flImportant3.setSelected(CalendarHelper.calendarFilter.star[3])
            flImportant0.setOnClickListener(app.click.DispatchingClickListener(this@CalendarSettingDialog, 24))
            flImportant1.setOnClickListener(app.click.ViewClickDispatcher(this@CalendarSettingDialog, 25))
            flImportant2.setOnClickListener(app.click.ClickListener(this@CalendarSettingDialog, 24))
            flImportant3.setOnClickListener(app.click.ClickDispatcher2(this@CalendarSettingDialog, 15))

        }

        // The observer is tied to viewLifecycleOwner, so it stops when the dialog's view is
        // destroyed. The posted Int is ignored, and every event triggers a reset.
        LiveEventBus.get<Int>("CALENDAR_CATEGORY_CHANGE").observe(viewLifecycleOwner) {
            resetAction?.invoke()
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup): ViewBinding =
        DialogCalendarSettingBinding.inflate(inflater, container, false)
}
