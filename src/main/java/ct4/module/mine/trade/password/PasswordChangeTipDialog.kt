/*
 * Bottom-anchored dialog in ActionSheetDialogStyle that shows a nullable title and tip. The
 * binding is inflated when the dialog is constructed. onCreate sets the binding as content, fills
 * both texts, then stretches the window to full width with wrapped height.
 */
package ct4.module.mine.trade.password

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import ct4.lib.ui.R
import ct4.module.mine.databinding.MineDialogPasswordChangeTipBinding

/**
 * 交易密码修改提示对话框
 */
class PasswordChangeTipDialog(context: Context, private val title: String?, private val tip: String?):
    Dialog(context, R.style.ActionSheetDialogStyle) {

    private val binding = MineDialogPasswordChangeTipBinding.inflate(LayoutInflater.from(context), null, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.tvTitle.text = title
        binding.tvTip.text = tip
        // With no window the texts are already filled and only the bottom full-width placement is
        // skipped.
        val window = this.window?:return
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params
    }
}
