package com.evretra.bls.news.calendartab.filterdetail

import android.content.Context
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The bottom sheet that hosts the calendar filter editor's [content].
 */
class CalendarFilterDialog(content: View, context: Context, theme: Int) : BottomSheetDialog(context, theme) {
    init {
        setContentView(content)
    }
}
