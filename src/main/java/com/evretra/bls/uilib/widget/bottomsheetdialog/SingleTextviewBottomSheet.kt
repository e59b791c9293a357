/*
 * Puts one centred text view as the whole content of a bottom sheet in the cornerBottomSheetDialog
 * style and routes taps on it through a ClickDispatcher.
 */
package com.evretra.bls.uilib.widget.bottomsheetdialog

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import app.listener.ClickDispatcher
import com.evretra.bls.uilib.R
import com.evretra.commonlib.utils.ScreenUtil
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom sheet with one line of text; tapping it closes the sheet.
 */
class SingleTextviewBottomSheet(context: Context, text: CharSequence?) :
    BottomSheetDialog(context, R.style.cornerBottomSheetDialog) {

    val textView = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        textSize = 16f
        setTextColor(context.getColor(R.color.font_c1))
        setBackgroundColor(context.getColor(R.color.dialog_bg))
        minHeight = ScreenUtil.dp2px(56f)
    }

    /**
     * The content is set in init, so the sheet can be shown right after construction with no
     * further setup.
     */
    init {
        setContentView(textView)
        textView.setOnClickListener(ClickDispatcher(this, 15))
    }
}
