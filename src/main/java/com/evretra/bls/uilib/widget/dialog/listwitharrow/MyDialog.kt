package com.evretra.bls.uilib.widget.dialog.listwitharrow

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import androidx.appcompat.app.AppCompatDialog

/**
 * The window of a list dialog with an arrow: no title, closed by a tap outside; the caller places
 * it through its window attributes.
 */
class MyDialog(context: Context, themeResId: Int) : AppCompatDialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)
        window?.setGravity(Gravity.START or Gravity.TOP)
    }
}
