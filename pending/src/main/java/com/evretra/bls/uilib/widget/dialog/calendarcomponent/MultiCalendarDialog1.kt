/*
 * Wraps a view that already holds the multi-select date layout as its binding and hands that
 * binding to the bottom sheet base class through getBinding.
 */
package com.evretra.bls.uilib.widget.dialog.calendarcomponent

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.evretra.bls.uilib.databinding.CalendarDialogMultiSelectDateBinding
import ct4.lib.ui.dialog.base.BaseBottomSheetDialog

class MultiCalendarDialog1(view: View, activity: FragmentActivity) :
    BaseBottomSheetDialog(activity) {
    /**
     * bind() does not inflate anything, so the view passed in must already contain this layout's
     * views.
     */
    private val binding: CalendarDialogMultiSelectDateBinding = CalendarDialogMultiSelectDateBinding.bind(view)
    override fun getBinding(): ViewBinding {
        return binding
    }
}
