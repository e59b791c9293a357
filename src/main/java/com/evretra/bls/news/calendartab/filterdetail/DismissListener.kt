package com.evretra.bls.news.calendartab.filterdetail

import android.content.DialogInterface
import com.evretra.commonlib.utils.EventBusUtil

/**
 * Unregisters the filter editor from the event bus once its sheet is gone.
 */
class DismissListener(private val filterDialog: CalendarFilterDetailDialog) : DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        EventBusUtil.unregister(filterDialog)
    }
}
