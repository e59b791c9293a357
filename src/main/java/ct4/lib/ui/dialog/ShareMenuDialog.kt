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

        // Inflated with a null parent; setContentView then attaches the root to the sheet.
        binding = CommonDialogShareBinding.inflate(LayoutInflater.from(context),null,false)
        setContentView(binding.root)

        // Both buttons only dismiss the sheet.
        binding.ivShare.setOnClickListener {
            dismiss()
        }

        binding.ivCopyLink.setOnClickListener {
            dismiss()
        }
    }

}
