/*
 * Turns the calendar settings dialog's three publish-status radio buttons into a code of 0, 1 or 2
 * in the shared CalendarHelper filter, and flags the configuration as changed.
 */
package ct4.module.news.dialog

import android.widget.RadioGroup

import ct4.module.news.common.helper.CalendarHelper
import ct4.module.news.databinding.DialogCalendarSettingBinding

class CalendarSettingCheckedListener(val dialog: CalendarSettingDialog) : RadioGroup.OnCheckedChangeListener {

    override fun onCheckedChanged(radioGroup: RadioGroup, checkedId: Int) {
        when (checkedId) {
            (dialog.binding!! as DialogCalendarSettingBinding).rbAll.id -> {
                CalendarHelper.calendarFilter.publishStatus = 0
            }

            (dialog.binding!! as DialogCalendarSettingBinding).rbPublished.id -> {
                CalendarHelper.calendarFilter.publishStatus = 1
            }

            (dialog.binding!! as DialogCalendarSettingBinding).rbUnpublished.id -> {
                CalendarHelper.calendarFilter.publishStatus = 2
            }
        }
        // This runs after the when, so an id that matches no button still sets the flag while
        // leaving publishStatus as it was.
        CalendarHelper.configChanged = true
    }

}
