/*
 * Extends the shared NormalDialog so its two buttons show their text as given instead of in
 * capitals.
 */
package com.evretra.bls.uilib.dialog

import android.view.View
import android.widget.Button
import com.galvenia.common.ui.R
import com.galvenia.common.ui.dialog.business.NormalDialog

/**
 * 对原有对话框进行按钮文本大小写适配
 */
class NormalMessageDialog : NormalDialog() {


    override fun initView(v: View) {
        super.initView(v)

        // Both ids must exist in the layout the parent inflates; if either button is missing, the
        // lines below throw.
        val negativeBtn = v.findViewById<Button>(R.id.btn_negative)
        val positiveBtn = v.findViewById<Button>(R.id.btn_positive)

        negativeBtn.isAllCaps = false
        positiveBtn.isAllCaps = false
    }
}
