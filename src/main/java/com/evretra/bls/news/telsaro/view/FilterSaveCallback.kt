/*
 * Receives the filter list chosen in the calendar filter dialog and saves it through the
 * presenter's model under the given index. For the currently selected category, it finds the child
 * tab fragment by the category code, marks the parent's "action_data" filter info as no longer
 * default, and stores the new filters in the child's arguments. The child reloads only if it has
 * already loaded data. The dialog is dismissed in every case, and the result is always null.
 */
package com.evretra.bls.news.telsaro.view

import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.Fragment
import kotlin.Function1
import com.evretra.bls.news.telsaro.entity.CalendarFilterInfo
import com.evretra.bls.news.telsaro.entity.FilterInfo
import com.evretra.bls.news.calendartab.base.BaseCalendarTabFragment
import com.evretra.bls.news.calendartab.base.BaseCalendarTabPresenter
import com.evretra.bls.news.calendartab.filterdetail.CalendarFilterDetailDialog

class FilterSaveCallback(
    val fragment: TelsaRoFragment,
    val index: Int,
    val filterDialog: CalendarFilterDetailDialog
) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        // Unchecked cast: anything other than a list fails here, before anything is saved.
        val newFilterInfos = obj as List<FilterInfo>
        val telsaRoFragment = this.fragment
        telsaRoFragment.presenter.model.p2mSaveFilter(index, newFilterInfos)
        val calendarCategory = telsaRoFragment.selectedCategory
        if (calendarCategory != null) {
            // With no selected category, or a tagged fragment that is not a calendar tab fragment,
            // only the save and the dismiss happen.
            val fragmentByTag: Fragment? = telsaRoFragment.childFragmentManager.findFragmentByTag(calendarCategory.code())
            if (fragmentByTag is BaseCalendarTabFragment) {
                var calendarFilterInfo: CalendarFilterInfo?
                try {
                    // Null arguments throw inside the try and are treated the same as missing
                    // filter info. The later arguments!! is only reached when this read succeeded.
                    calendarFilterInfo = telsaRoFragment.arguments!!.getParcelable<CalendarFilterInfo>("action_data")
                } catch (e: Exception) {
                    e.printStackTrace()
                    calendarFilterInfo = null
                }
                if (calendarFilterInfo != null) {
                    // The updated object is written back so that later reads of "action_data" see
                    // useDefault as false.
                    calendarFilterInfo.setUseDefault(false)
                    telsaRoFragment.arguments!!.putParcelable("action_data", calendarFilterInfo)
                }
                val arguments = fragmentByTag.arguments
                if (arguments != null) {
                    // The list is stored as an array under "KeyFilter". A child with null
                    // arguments gets nothing stored.
                    arguments.putParcelableArray("KeyFilter", newFilterInfos.toTypedArray())
                }
                if (fragmentByTag.isDataLoaded) {
                    (fragmentByTag.tabPresenter() as BaseCalendarTabPresenter<*>).reload()
                }
            }
        }
        // Dismissal does not depend on whether a tab fragment was found.
        val dialog: AppCompatDialog? = filterDialog.dialog
        if (dialog != null) {
            dialog.dismiss()
        }
        return null
    }
}
