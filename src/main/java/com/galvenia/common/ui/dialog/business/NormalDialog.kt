package com.galvenia.common.ui.dialog.business

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.galvenia.common.ui.R
import com.galvenia.common.ui.dialog.base.BaseController

/**
 * A message dialog built from the BaseController passed under "arg_controller": title, message
 * (text size in sp and gravity), the confirm button's text and colour, the cancel button's text
 * and the width in dp. The confirm button closes it; the cancel button is shown only when it has text.
 */
open class NormalDialog : DialogFragment() {

    protected val controller: BaseController?
        get() = arguments?.getParcelable("arg_controller")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.common_ui_dialog_normal, container, false)
        initView(v)
        return v
    }

    open fun initView(v: View) {
        val c = controller
        val title = v.findViewById<TextView>(R.id.tv_title)
        val message = v.findViewById<TextView>(R.id.tv_message)
        val negative = v.findViewById<Button>(R.id.btn_negative)
        val positive = v.findViewById<Button>(R.id.btn_positive)
        title.text = c?.title
        title.visibility = if (c?.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        message.text = c?.message
        if (c != null) {
            if (c.messageTextSize > 0) message.textSize = c.messageTextSize.toFloat()
            if (c.messageGravity != 0) message.gravity = c.messageGravity
            positive.text = c.confirmText
            negative.text = c.cancelText
            if (c.confirmTextColor != 0) positive.setTextColor(c.confirmTextColor)
        }
        negative.visibility = if (negative.text.isNullOrEmpty()) View.GONE else View.VISIBLE
        negative.setOnClickListener { dismissAllowingStateLoss() }
        positive.setOnClickListener { dismissAllowingStateLoss() }
    }

    override fun onStart() {
        super.onStart()
        val width = controller?.width ?: 0
        if (width > 0) {
            val px = (width * resources.displayMetrics.density).toInt()
            dialog?.window?.setLayout(px, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
