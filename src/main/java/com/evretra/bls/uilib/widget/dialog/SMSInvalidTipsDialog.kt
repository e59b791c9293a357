/*
 * Shows a tip dialog centered at 280dp wide with its height following the content. Back presses
 * and outside taps are disabled, so the bt_sure button is the user's way to close it.
 */
package com.evretra.bls.uilib.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.evretra.bls.uilib.R
import com.evretra.commonlib.utils.ScreenUtil

/**
 *
 * 短信验证码失效提示弹窗
 *
 */
class SMSInvalidTipsDialog(context: Context) : AppCompatDialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.common_dialog_sms_invalid)

        // findViewById can return null here; without bt_sure no listener is set, and because
        // cancelling is disabled the user then cannot close the dialog.
        val button = findViewById<TextView>(R.id.bt_sure)
        button?.setOnClickListener {
            dismiss()
        }

        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // 居中显示
        window?.let { window ->
            val lp = window.attributes
            lp.gravity = Gravity.CENTER
            // dp2px converts the fixed 280dp width to pixels for this screen.
            lp.width = ScreenUtil.dp2px(280f)
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = lp
        }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }
}
