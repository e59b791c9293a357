/*
 * A bottom sheet with two actions, share and copy link, for the given ShareBean. The layout is
 * inflated in onCreate, and both icons get click handlers built with this dialog and a numeric
 * code.
 */
package ct4.lib.ui.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evretra.bls.uilib.widget.share.ShareBean
import ct4.lib.ui.databinding.CommonDialogShareBinding

/**
 * 统一分享弹框
 */
class ShareMenuDialog(context: Context, val shareBean: ShareBean) : BottomSheetDialog(context) {

    private lateinit var binding: CommonDialogShareBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is inflated without a parent and then set as the sheet's content.
        binding = CommonDialogShareBinding.inflate(LayoutInflater.from(context),null,false)
        setContentView(binding.root)

        // Share hands the bean to the system's share sheet; copy puts its link on the clipboard.
        binding.ivShare.setOnClickListener(app.ui.click.ClickActionListener(this, 9))

        binding.ivCopyLink.setOnClickListener(app.ui.click.ClickDispatcher2(this, 11))
    }

}
