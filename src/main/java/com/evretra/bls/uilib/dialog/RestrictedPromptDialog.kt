/*
 * Shows a title and message in a dialog that only its OK button or close icon can dismiss, sized
 * to 80 percent of the screen width.
 */
package com.evretra.bls.uilib.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.base.BaseActivity
import com.evretra.bls.uilib.databinding.DialogRestrictedRomptBinding
import com.evretra.commonlib.utils.ScreenUtil

class RestrictedPromptDialog(context: BaseActivity?, val title: String?, val content: String?) : AppCompatDialog(context!!, R.style.MyDialog) {
    private val binding = DialogRestrictedRomptBinding.inflate(LayoutInflater.from(context), null, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Example: on a 1080 px wide screen the window width becomes 864 px; the height keeps its
        // existing value.
        window?.attributes = window?.attributes?.apply { width = (ScreenUtil.getWidth() * 0.80).toInt() }

        binding.apply {
            group.visibility = View.GONE
            // Back presses and outside touches are both disabled, so the two listeners below are
            // the only ways to close the dialog.
            setCancelable(false)
            setCanceledOnTouchOutside(false)


            // 刷新数据
            tvTitle.text = title
            tvContent.text = content

            // 点击知道了关闭弹窗
            btnOk.setOnClickListener { dismiss() }

            // 点击右上角X关闭弹窗
            ivClose.setOnClickListener { dismiss() }

        }
    }
}
